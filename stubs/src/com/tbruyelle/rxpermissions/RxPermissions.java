// Stand-in for RxPermissions 0.9 (RxJava 1 line, not served): request(...) gives an rx.Observable that, once
// subscribed, asks the Activity for the permissions through a headless fragment and emits true when all
// are granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.unsafeCreate(subscriber -> {
            if (granted(permissions)) {
                subscriber.onNext(true);
                subscriber.onCompleted();
                return;
            }
            FragmentManager fm = activity.getFragmentManager();
            PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                fm.beginTransaction().add(fragment, TAG).commitNow();
            }
            // Only one subscriber is held, so a second request made before the answer replaces the
            // first, which then never emits; RxPermissions instead keeps a subject per permission
            // and answers every pending request.
            fragment.pending = subscriber;
            fragment.requestPermissions(permissions, 42);
        });
    }

    private boolean granted(String[] permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PermissionsFragment extends Fragment {
        Subscriber<? super Boolean> pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean ok = grantResults.length == permissions.length;
            for (int result : grantResults) {
                ok &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (pending != null) {
                Subscriber<? super Boolean> subscriber = pending;
                pending = null;
                subscriber.onNext(ok && permissions.length > 0);
                subscriber.onCompleted();
            }
        }
    }
}
