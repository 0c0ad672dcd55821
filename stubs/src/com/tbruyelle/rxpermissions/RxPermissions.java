// Stand-in for RxPermissions 0.9 (RxJava 1 line, not served): request(...) gives a one-shot result whose
// a(...) (the app's obfuscated subscribe) asks the Activity for the permissions through a headless
// fragment and reports true when all are granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Request request(String... permissions) {
        return new Request(permissions);
    }

    public interface Action1<T> {
        void call(T t);
    }

    public final class Request {
        private final String[] permissions;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        public void a(Action1<Boolean> onNext) {
            a(onNext, null);
        }

        public void a(Action1<Boolean> onNext, Action1<Throwable> onError) {
            try {
                if (granted()) {
                    onNext.call(true);
                    return;
                }
                FragmentManager fm = activity.getFragmentManager();
                PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new PermissionsFragment();
                    fm.beginTransaction().add(fragment, TAG).commitNow();
                }
                fragment.pending = onNext;
                fragment.requestPermissions(permissions, 42);
            } catch (RuntimeException e) {
                if (onError == null) {
                    throw e;
                }
                onError.call(e);
            }
        }

        private boolean granted() {
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class PermissionsFragment extends Fragment {
        Action1<Boolean> pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean ok = grantResults.length == permissions.length;
            for (int result : grantResults) {
                ok &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (pending != null) {
                Action1<Boolean> callback = pending;
                pending = null;
                callback.call(ok && permissions.length > 0);
            }
        }
    }
}
