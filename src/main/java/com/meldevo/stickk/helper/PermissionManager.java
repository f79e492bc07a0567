package com.meldevo.stickk.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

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

    public static final int REQUEST_CODE_PERMISSIONS = 111;
    private static final String FRAGMENT_TAG = "PermissionManager.request";

    private static PermissionManager instance;
    private final Map<PermissionManagerListener, List<String>> listeners = new LinkedHashMap<>();

    public static synchronized PermissionManager getInstance() {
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
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (activity instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return false;
    }

    public void addPermissionListener(PermissionManagerListener listener, String[] permissions) {
        listeners.put(listener, Arrays.asList(permissions));
    }

    public void removePermissionListener(PermissionManagerListener listener) {
        listeners.remove(listener);
    }

    private void onRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        for (Map.Entry<PermissionManagerListener, List<String>> entry : new ArrayList<>(listeners.entrySet())) {
            for (String permission : permissions) {
                if (entry.getValue().contains(permission)) {
                    entry.getKey().onPermissionChanged(requestCode, permissions, grantResults);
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
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            getInstance().onRequestResult(requestCode, permissions, grantResults);
        }
    }

    public interface PermissionManagerListener {
        void onPermissionChanged(int requestCode, String[] permissions, int[] grantResults);
    }
}
