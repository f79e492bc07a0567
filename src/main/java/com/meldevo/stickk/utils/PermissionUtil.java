/*
 * Decides how a runtime permission request should go on, and offers a way to the app's settings
 * page when permissions are missing. checkPermission combines three things: the system grant
 * state, the platform's rationale flag and a per-permission asked flag kept in the app
 * preferences. It reports the outcome through one of the four PermissionAskListener callbacks, and
 * the caller then requests the permission, explains it or sends the user to settings.
 */
package com.meldevo.stickk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meldevo.stickk.App;
import com.meldevo.stickk.R;
import com.meldevo.stickk.helper.DialogHelper;
import com.meldevo.stickk.helper.Preferences;

public class PermissionUtil {

    /**
     * Prefix of the preference key; the permission name is appended, so each permission keeps its
     * own asked flag.
     */
    private static final String KEY_ASKED = "permission_asked_";

    public static boolean shouldAskPermission(Context context, String permission) {
        // Below Android 6 (API 23) permissions are granted at install, so there is never anything
        // to ask there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells the listener which case applies: granted, never asked (onPermissionAsk, where the
     * caller requests it), denied before (rationale to show) or denied for good (disabled).
     */
    public static void checkPermission(Activity activity, String permission, PermissionAskListener listener) {
        if (!shouldAskPermission(activity, permission)) {
            listener.onPermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            listener.onPermissionPreviouslyDenied();
        } else {
            Preferences prefs = App.getPreferences();
            if (!prefs.getBooleanPreference(KEY_ASKED + permission, false)) {
                // The flag is set before the callback, so a later check that finds the permission
                // still denied with no rationale reports it as disabled.
                prefs.setBooleanPreference(KEY_ASKED + permission, true);
                listener.onPermissionAsk();
            } else {
                listener.onPermissionDisabled();
            }
        }
    }

    /**
     * Explains that the permissions are needed; the primary button opens the app's settings page.
     */
    public static void showMessagePermissionsNeed(final Context context) {
        AlertDialog dialog = DialogHelper.getGenDialog(context, App.getContext().getString(R.string.app_name),
                App.getContext().getString(R.string.message_info_accept_all_permissions), null,
                App.getContext().getString(R.string.gen_settings), App.getContext().getString(R.string.gen_cancel),
                new DialogHelper.GenDialogCallBack() {
                    @Override
                    public void onPositive(View view) {
                        // The package URI makes the settings screen open this app's own details
                        // page, where the user can grant permissions by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }

                    @Override
                    public void onNegative(View view) {
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                }, null, false, true, false);
        if (dialog != null) {
            dialog.show();
        }
    }

    public interface PermissionAskListener {
        void onPermissionAsk();

        void onPermissionPreviouslyDenied();

        void onPermissionDisabled();

        void onPermissionGranted();
    }
}
