/*
 * Binds WeatherBigAdLayout's view fields by id from the inflated source view, and throws when a
 * required view is missing or has the wrong type. The close image is wired to onViewClicked
 * through a debouncing listener. unbind clears every field and the listener, and it may run only
 * once.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.ralvitor.ecalendar.longshi.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class WeatherBigAdLayout_ViewBinding implements Unbinder {
    private WeatherBigAdLayout target;

    /**
     * Kept only so that unbind can remove the click listener it set.
     */
    private View adCloseImgView;

    public WeatherBigAdLayout_ViewBinding(final WeatherBigAdLayout target, View source) {
        this.target = target;

        View view;
        target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ImageView.class);
        target.mAdLogoImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_img, "field 'mAdLogoImg'", ImageView.class);
        // The description string names both the field and the click method, and ButterKnife puts
        // it into the error message when the view is absent.
        view = Utils.findRequiredView(source, R.id.ad_close_img, "field 'mAdCloseImg' and method 'onViewClicked'");
        // castView checks that the view found is an ImageView before assigning it.
        target.mAdCloseImg = Utils.castView(view, R.id.ad_close_img, "field 'mAdCloseImg'", ImageView.class);
        adCloseImgView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mAdTxt = Utils.findRequiredViewAsType(source, R.id.ad_txt, "field 'mAdTxt'", TextView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", WeAdConstraintLayout.class);
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
        target.mAdTagTxt = Utils.findRequiredViewAsType(source, R.id.ad_tag_txt, "field 'mAdTagTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        WeatherBigAdLayout target = this.target;
        // The target is nulled first, so a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdImg = null;
        target.mAdLogoImg = null;
        target.mAdCloseImg = null;
        target.mAdTxt = null;
        target.mAdLayout = null;
        target.mNativeAdContainer = null;
        target.mAdTagTxt = null;

        // The listener is detached so it no longer holds the target.
        adCloseImgView.setOnClickListener(null);
        adCloseImgView = null;
    }
}
