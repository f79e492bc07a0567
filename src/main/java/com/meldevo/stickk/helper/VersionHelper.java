/*
 * Reads the app's version name and version code from PackageManager and offers checks of the
 * device's SDK level. getVersionApp builds a label from the app-name resource and
 * getAppVersionNumber. getInfoUserAgentDevice appends Build fields and the stored user login to
 * that label.
 */
package com.meldevo.stickk.helper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;

public class VersionHelper {
    private static final String TAG = "VersionHelper";

    /**
     * Returns null when the package lookup fails; the error is logged and passed to
     * Tools.logUserException.
     */
    public static String getAppVersionNumber() {
        String version = null;
        PackageInfo pInfo;
        try {
            pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "method getVersionApp : unable to retrieve app version, error = " + e.getCause());
            Tools.logUserException(e);
        }
        return version;
    }


    /**
     * Returns 0 when the lookup fails. It reads the int versionCode field, which is deprecated
     * from API 28 in favour of getLongVersionCode.
     */
    public static int getAppVersionCode() {
        int versionCode = 0;
        PackageInfo pInfo;
        try {
            pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
            Log.d(TAG, "method getAppVersionCode : version code = " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "method getAppVersionCode : unable to retrieve app version, error = " + e.getCause());
            Tools.logUserException(e);
        }
        return versionCode;
    }

    public static String getVersionApp() {
        String app_name = "Android stickK ";
        // The app_name resource is appended only when it differs from "stickk", ignoring case.
        // Otherwise the prefix's trailing space plus the separator below leave two spaces before
        // the version name.
        app_name += App.getContext().getString(R.string.app_name).equalsIgnoreCase("stickk") ? "" : App.getContext().getString(R.string.app_name);
        String versionName = getAppVersionNumber();
        if (versionName != null)
            app_name += " " + versionName;
        Log.d(TAG, "method getVersionApp : version app =" + getAppVersionNumber() + ", app_name=" + app_name);
        return app_name;
    }

    public static String getInfoUserAgentDevice() {
        Log.d(TAG, "method getInfoUserAgentDevice");
        String sdk = Build.VERSION.SDK;
        String release = Build.VERSION.RELEASE;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        String hardware = Build.HARDWARE;
        String userName = App.getPreferences().getUserLogin();

        StringBuffer buffer = new StringBuffer();
        // The device string begins with the getVersionApp label and adds Build fields and the
        // logged-in user name, separated by "; ".
        buffer.append(getVersionApp() + "; " + device + "; sdk " + sdk + "; release " + release + "; model " + model + "; product " + product + "; brand " + brand + "; manufacturer" + manufacturer + "; hardware " + hardware + "; username " + userName + ")");
        Log.d(TAG, "method getInfoUserAgentDevice : Device information = " + buffer.toString());
        return buffer.toString();
    }

    /* verify the current Android version */
    //KitKat is Android 4.4
    public static boolean isKitkat() {
        // Despite its name, it returns true for every SDK level below Lollipop (API 21), not only
        // KitKat.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastMasmallow() {
        // True from API 23 (Marshmallow) up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastNougat() {
        // True from API 24 up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastOreo() {
        // True from API 26 up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

}
