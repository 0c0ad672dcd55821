/*
 * Binds a WeatherBottomAdView to its inflated layout in the Butterknife manner. The constructor
 * looks up eight child views of source by id, assigns them into the target's fields, and wires the
 * close image to call target.onViewClicked. unbind reverses this by nulling every field and
 * detaching the close listener. It must be created after the layout is inflated and unbound at
 * most once.
 */
package cn.lannenia.weather.advert.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class WeatherBottomAdView_ViewBinding implements Unbinder {
    private WeatherBottomAdView target;
    private View closeView;

    @UiThread
    public WeatherBottomAdView_ViewBinding(final WeatherBottomAdView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // missing from source or has another view type.
        target.mAdPicImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdPicImg'", ImageView.class);
        target.mAdTagTxt = Utils.findRequiredViewAsType(source, R.id.ad_tag_txt, "field 'mAdTagTxt'", TextView.class);
        target.mAdTxt = Utils.findRequiredViewAsType(source, R.id.ad_txt, "field 'mAdTxt'", TextView.class);
        target.mAdTagImg = Utils.findRequiredViewAsType(source, R.id.ad_tag_img, "field 'mAdTagImg'", ImageView.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", NativeAdContainer.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", WeAdConstraintLayout.class);
        target.mBigMediaContainer = Utils.findRequiredViewAsType(source, R.id.big_media_container, "field 'mBigMediaContainer'", FrameLayout.class);
        target.mBigAdMediaView = Utils.findRequiredViewAsType(source, R.id.big_media_view, "field 'mBigAdMediaView'", MediaView.class);
        view = Utils.findRequiredView(source, R.id.ad_close_img, "method 'onViewClicked'");
        // Kept so unbind can remove the click listener it installs here.
        closeView = view;
        // The debouncing listener drops rapid repeat taps, so onViewClicked runs once per burst of
        // clicks.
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
        WeatherBottomAdView target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdPicImg = null;
        target.mAdTagTxt = null;
        target.mAdTxt = null;
        target.mAdTagImg = null;
        target.mAdContainer = null;
        target.mAdLayout = null;
        target.mBigMediaContainer = null;
        target.mBigAdMediaView = null;

        // Detaching the listener stops later taps from calling back into an unbound view.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
