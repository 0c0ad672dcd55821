/*
 * Binds SplashActivity's ad container and skip layout from the view hierarchy into its fields, and
 * unbind clears them exactly once. No click listeners are attached.
 */
package cn.lannenia.weather.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // Required, typed lookup: a missing id or a view that is not a NativeAdContainer fails
        // here with the field named in the error.
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.splash_container_layout, "field 'mAdContainer'", NativeAdContainer.class);
        target.mSkipLayout = Utils.findRequiredViewAsType(source, R.id.splash_skip_layout, "field 'mSkipLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdContainer = null;
        target.mSkipLayout = null;
    }
}
