/*
 * Assigns the float ad view's image and close-image fields from the inflated layout, and clears
 * them again on unbind. Unlike the other bindings, it installs no click listener, because
 * WeatherFloatAdView sets its own listeners in show.
 */
package cn.lannenia.weather.advert.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;

public class WeatherFloatAdView_ViewBinding implements Unbinder {
    private WeatherFloatAdView target;

    @UiThread
    public WeatherFloatAdView_ViewBinding(WeatherFloatAdView target, View source) {
        this.target = target;

        target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ImageView.class);
        target.mAdCloseImg = Utils.findRequiredViewAsType(source, R.id.ad_close_img, "field 'mAdCloseImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherFloatAdView target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdImg = null;
        target.mAdCloseImg = null;
    }
}
