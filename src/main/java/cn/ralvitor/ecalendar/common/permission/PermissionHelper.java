package cn.ralvitor.ecalendar.common.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permissions: granted() at once when all are held, otherwise after the system dialog
 * (through a headless fragment) granted() if all were given, denied() if not.
 */
public class PermissionHelper {
    public interface PermissionGrantedFail {
        void granted();

        void denied();
    }

    public static void requestPermissions(FragmentActivity activity, PermissionGrantedFail callback, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.granted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
    }

    public static void requestPermission(FragmentActivity activity, PermissionGrantedFail callback, String... permissions) {
        requestPermissions(activity, callback, permissions);
    }

    public static void request(FragmentActivity activity, PermissionGrantedFail callback, String... permissions) {
        requestPermissions(activity, callback, permissions);
    }

    public static class RequestFragment extends Fragment {
        PermissionGrantedFail callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null) requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            boolean all = results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            if (callback != null) {
                if (all) callback.granted();
                else callback.denied();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
