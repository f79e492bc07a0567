/*
 * Permission requests run through a headless RequestFragment added to the calling activity:
 * checkPermissions finds the missing permissions and hands them to the fragment, which asks for
 * them in onCreate. When the answer arrives, the fragment removes itself and forwards the answer
 * to the singleton. The singleton checks that every permission was granted and notifies the
 * listeners whose permission lists overlap the answered ones. Listeners live only in the
 * singleton's map, so a listener must be added through getInstance before the answer comes in
 * order to hear of it.
 */
package com.meldevo.stickk.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks and requests permissions; when a request made by checkPermissions is fully granted,
 * every listener registered for one of those permissions gets onPermissionChanged.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";

    /**
     * Sent with every request made here, so listeners see 111 as the requestCode.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 111;
    private static final String FRAGMENT_TAG = "PermissionManager.request";

    private static PermissionManager instance;
    /**
     * Insertion order is kept, so listeners are told in the order they were first added; adding a
     * listener again replaces its list but keeps its place.
     */
    private final Map<PermissionManagerListener, List<String>> listeners = new LinkedHashMap<>();

    public static synchronized PermissionManager getInstance() {
        Log.d(TAG, "method getInstance");
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * True when every permission is granted; otherwise the missing ones are requested (code 111)
     * and false is returned.
     */
    public static boolean checkPermissions(Activity activity, String... permissions) {
        Log.d(TAG, "method checkPermissions");
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Other activities get no request at all, yet false is still returned.
        if (activity instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            // Passed through a plain field, which is not saved, so a fragment the system restores
            // has null permissions and removes itself in onCreate.
            fragment.permissions = missing.toArray(new String[0]);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return false;
    }

    public void addPermissionListener(PermissionManagerListener listener, String[] permissions) {
        Log.d(TAG, "method addPermissionListener");
        listeners.put(listener, Arrays.asList(permissions));
    }

    public void removePermissionListener(PermissionManagerListener listener) {
        Log.d(TAG, "method removePermissionListener");
        listeners.remove(listener);
    }

    private void onRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "method onRequestResult");
        if (grantResults.length == 0) return;
        // One denial stops everything, so a partial grant is never reported.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        // A copy is iterated so that a listener may add or remove listeners inside its callback.
        for (Map.Entry<PermissionManagerListener, List<String>> entry : new ArrayList<>(listeners.entrySet())) {
            for (String permission : permissions) {
                if (entry.getValue().contains(permission)) {
                    entry.getKey().onPermissionChanged(requestCode, permissions, grantResults);
                    // Example: a listener registered for CAMERA gets one call for a granted CAMERA
                    // and RECORD_AUDIO answer, with both arrays passed in full.
                    break;
                }
            }
        }
    }

    /**
     * Headless fragment that asks for the permissions and receives the answer.
     */
    public static class RequestFragment extends Fragment {
        private String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            Log.d(TAG, "method onCreate");
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Log.d(TAG, "method onRequestPermissionsResult");
            // Removed before forwarding so that the activity does not keep the finished fragment.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            getInstance().onRequestResult(requestCode, permissions, grantResults);
        }
    }

    public interface PermissionManagerListener {
        void onPermissionChanged(int requestCode, String[] permissions, int[] grantResults);
    }
}
