/*
 * Answers two readiness questions: whether Wi-Fi or mobile data is connected, and whether the
 * preferences held by App contain a remembered login. Both methods are static and keep no state of
 * their own. The session check fetches the shared Preferences object from App on every call.
 */
package com.meldevo.stickk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.meldevo.stickk.App;

public class ConnectivityHelper {

    private static final String TAG = "ConnectivityHelper";

    /**
     * Queries the Wi-Fi and mobile NetworkInfo separately, and a null entry counts as not
     * connected. Wi-Fi is checked first and returns true at once, then mobile. The result is false
     * only when neither is connected or context is null.
     */
    public static boolean haveNetworkConnection(Context context) {
        Log.d(TAG, "method haveNetworkConnection");

        if (context == null) {
            return false;
        }

        boolean hasWifiConnection = false;
        boolean hasMobileConnection = false;

        // Uses the per-type getNetworkInfo lookups, so only the Wi-Fi and mobile transports are
        // consulted.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo MobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiNetworkInfo != null) {
            hasWifiConnection = wifiNetworkInfo.isConnected();
        }

        if (MobileNetworkInfo != null) {
            hasMobileConnection = MobileNetworkInfo.isConnected();
        }

        if (hasWifiConnection) {
            Log.d(TAG, "method haveNetworkConnection : "
                    + (hasWifiConnection ? "Connected on Wifi" : "cannot Connected on Wifi"));
            return hasWifiConnection;
        }

        if (hasMobileConnection) {
            return hasMobileConnection;
        } else {
            Log.d(TAG, "method haveNetworkConnection : " + "Not internet connection");
            return hasWifiConnection || hasMobileConnection;
        }
    }

    /**
     * A session is valid only when preferences exist, remember-me is set, and both the password
     * and the user login are non-empty. Any missing piece yields false.
     */
    public static boolean haveSessionValid() {
        Preferences prefs = App.getPreferences();

        boolean hasSession = prefs != null
                && prefs.getRememberMe()
                && !TextUtils.isEmpty(prefs.getPasswordLogin())
                && !TextUtils.isEmpty(prefs.getUserLogin());

        Log.d(TAG, "method haveSessionValid: session=" + hasSession);
        // The detail logs are guarded separately because the combined flag is false both when
        // prefs is null and when a single field is missing.
        if (prefs != null) {
            Log.d(TAG, "method haveSessionValid: prefs.getRememberMe()=" + prefs.getRememberMe());
            Log.d(TAG, "method haveSessionValid: prefs.getUserLogin()=" + prefs.getUserLogin());
        }

        return hasSession;
    }
}
