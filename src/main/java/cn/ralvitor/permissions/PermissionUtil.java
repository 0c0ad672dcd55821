/*
 * request answers at once when every permission is already granted; otherwise it adds a view-less
 * RequestFragment that asks the system in onStart and passes the combined answer to the callback
 * before removing itself. The fragment gets its callback and permissions through plain fields that
 * are set before it is added.
 */
package cn.ralvitor.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions through a headless fragment and reports once all are answered.
 */
public class PermissionUtil {

    private static final String TAG = "cn.ralvitor.permissions";

    public interface Callback {
        void onResult(PermissionResult result);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void request(FragmentActivity activity, Callback callback, String... permissions) {
        // An empty permission list stays true and is reported as granted without asking.
        boolean all = true;
        for (String permission : permissions) {
            all &= hasPermission(activity, permission);
        }
        if (all) {
            callback.onResult(new PermissionResult(true));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        Callback callback;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                // Cleared after asking, so a later onStart does not ask again.
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as not granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                callback.onResult(new PermissionResult(granted));
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
