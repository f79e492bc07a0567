/*
 * Works out which permissions the app wants and whether they are granted, and asks for the missing
 * ones. The list is chosen once, at class load, by API level: newer devices ask for media image
 * access and older ones for storage access. Checks only run on API 23 and up; below that every
 * method reports success.
 */
package com.meldevo.stickk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class PermissionController {

    private static final String TAG = "PermissionController";

    /**
     * Results of the startup request come back under this code to the fragment's or activity's
     * permission callback.
     */
    public static final int REQUEST_CODE_STARTUP_PERMISSIONS = 201;
    public static final int REQUEST_CODE_SPECIFIC_PERMISSIONS = 210;
    private Activity currentActivity;
    private Fragment currentFragment;
    private Context context;
    private static final String[] permissionGroupList;
    private boolean isVersion23orHigher = false;

    static {
        // The branch is chosen once per process, so the list always matches the device's API
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionGroupList = new String[]{
                    //Permissions marked as normal
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,

                    //Permissions marked as dangerous
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.CAMERA,
                    Manifest.permission.VIBRATE,
	                Manifest.permission.READ_CONTACTS,
	                Manifest.permission.GET_ACCOUNTS,

                    //Other permissions
                    Manifest.permission.WAKE_LOCK,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED
            };
        } else {
            permissionGroupList = new String[]{
                    //Permissions marked as normal
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,

                    //Permissions marked as dangerous
                    Manifest.permission.READ_EXTERNAL_STORAGE,//Group - Storage
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//Group - Storage
                    Manifest.permission.CAMERA,//Group - Camera
                    Manifest.permission.VIBRATE,
	                Manifest.permission.READ_CONTACTS,//Group - Contacts
	                Manifest.permission.GET_ACCOUNTS,//Group - Contacts

                    //Other permissions
                    Manifest.permission.WAKE_LOCK,//Group - Other permissions
                    Manifest.permission.RECEIVE_BOOT_COMPLETED//Group - Other permissions
            };
        }
    }

    public PermissionController(Context context) {

        this.context = context;
        //Initialize variable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            isVersion23orHigher = true;
    }

    public static boolean hasAllStartupPermissions(Context context) {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissionGroupList) {
                // Stops at the first permission not granted.
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean checkAllStartupPermissions(Fragment currentFragment) {
        if (isVersion23orHigher) {
            // Kept so the request is tied to the fragment that will receive the result.
            this.currentFragment = currentFragment;
            ArrayList<String> permissionsNeededList = new ArrayList<>();
            for (String permission : permissionGroupList) {
                // Every permission is checked, so a single request covers all missing ones instead
                // of one dialog per permission.
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeededList.add(permission);
                }
            }
            if (permissionsNeededList.size() > 0) {
                String[] permissionsList = permissionsNeededList.toArray(new String[permissionsNeededList.size()]);
                // Returning false means the request is pending and its outcome arrives later in
                // the fragment's callback.
                this.currentFragment.requestPermissions(permissionsList, REQUEST_CODE_STARTUP_PERMISSIONS);
                return false;
            }
        }
        // True when nothing is missing or the device is below API 23, so no request is made.
        return true;
    }

    public boolean checkAllStartupPermissions(Activity currentActivity) {
        if (isVersion23orHigher) {
            this.currentActivity = currentActivity;
            ArrayList<String> permissionsNeededList = new ArrayList<>();
            for (String permission : permissionGroupList) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeededList.add(permission);
                }
            }
            if (permissionsNeededList.size() > 0) {
                String[] permissionsList = permissionsNeededList.toArray(new String[permissionsNeededList.size()]);
                // Same flow as the fragment version, but the result goes to the activity's
                // callback.
                this.currentActivity.requestPermissions(permissionsList, REQUEST_CODE_STARTUP_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

}
