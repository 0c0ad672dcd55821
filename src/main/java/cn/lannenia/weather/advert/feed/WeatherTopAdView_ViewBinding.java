/*
 * Binds a WeatherTopAdView to its inflated layout. The constructor assigns six child views into
 * the target's fields and routes taps on the close image to onViewClicked through a debouncing
 * listener. unbind nulls those fields and detaches the listener, and it may run only once because
 * the target reference is cleared on the first call.
 */
package cn.lannenia.weather.advert.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class WeatherTopAdView_ViewBinding implements Unbinder {
    private WeatherTopAdView target;
    private View closeView;

    @UiThread
    public WeatherTopAdView_ViewBinding(final WeatherTopAdView target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the quoted field if the id is missing or the
        // view has another type.
        target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ImageView.class);
        target.mAdTagTxt = Utils.findRequiredViewAsType(source, R.id.ad_tag_txt, "field 'mAdTagTxt'", TextView.class);
        target.mAdTxt = Utils.findRequiredViewAsType(source, R.id.ad_txt, "field 'mAdTxt'", TextView.class);
        target.mAdTagImg = Utils.findRequiredViewAsType(source, R.id.ad_tag_img, "field 'mAdTagImg'", ImageView.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", NativeAdContainer.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", WeAdConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.ad_close_img, "method 'onViewClicked'");
        // Kept so unbind can remove the close listener.
        closeView = view;
        // The debouncing listener ignores rapid repeat taps on close.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherTopAdView target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdImg = null;
        target.mAdTagTxt = null;
        target.mAdTxt = null;
        target.mAdTagImg = null;
        target.mAdContainer = null;
        target.mAdLayout = null;

        // Detaching the listener stops taps from reaching a view whose fields are already null.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
