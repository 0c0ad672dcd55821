/*
 * Connects WeatherAdForecastView's fields to views found by id in the inflated layout and sends
 * both close buttons to onViewClicked; ButterKnife.bind in the view's constructor locates this
 * class by its name. Unbind clears the fields and detaches both click listeners.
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

/**
 * The two close-button views are kept so unbind can remove their listeners.
 */
public class WeatherAdForecastView_ViewBinding implements Unbinder {
    private WeatherAdForecastView target;

    private View closeImgView;
    private View bottomCloseImgView;

    @UiThread
    public WeatherAdForecastView_ViewBinding(final WeatherAdForecastView target, View source) {
        this.target = target;

        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", NativeAdContainer.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", WeAdConstraintLayout.class);
        // The close button is looked up untyped first, so one View serves as the cast field, the
        // stored reference and the listener's host.
        View view = Utils.findRequiredView(source, R.id.ad_close_img, "field 'mAdCloseImg' and method 'onViewClicked'");
        target.mAdCloseImg = Utils.castView(view, R.id.ad_close_img, "field 'mAdCloseImg'", ImageView.class);
        closeImgView = view;
        // The debouncing listener suppresses rapid repeated clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mAdPicImg = Utils.findRequiredViewAsType(source, R.id.ad_pic_img, "field 'mAdPicImg'", ImageView.class);
        target.mAdTagImg = Utils.findRequiredViewAsType(source, R.id.ad_tag_img, "field 'mAdTagImg'", ImageView.class);
        target.mAdTitleTxt = Utils.findRequiredViewAsType(source, R.id.ad_title_txt, "field 'mAdTitleTxt'", TextView.class);
        target.mAdDownloadTxt = Utils.findRequiredViewAsType(source, R.id.ad_download_txt, "field 'mAdDownloadTxt'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.ad_bottom_close_img, "field 'mAdBottomCloseImg' and method 'onViewClicked'");
        target.mAdBottomCloseImg = Utils.castView(view1, R.id.ad_bottom_close_img, "field 'mAdBottomCloseImg'", ImageView.class);
        bottomCloseImgView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mBigMediaContainer = Utils.findRequiredViewAsType(source, R.id.big_media_container, "field 'mBigMediaContainer'", FrameLayout.class);
        target.mBigAdMediaView = Utils.findRequiredViewAsType(source, R.id.big_media_view, "field 'mBigAdMediaView'", MediaView.class);
    }

    /**
     * target is nulled before the fields, so a second call throws instead of clearing views twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        WeatherAdForecastView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdContainer = null;
        target.mAdLayout = null;
        target.mAdCloseImg = null;
        target.mAdPicImg = null;
        target.mAdTagImg = null;
        target.mAdTitleTxt = null;
        target.mAdDownloadTxt = null;
        target.mAdBottomCloseImg = null;
        target.mBigMediaContainer = null;
        target.mBigAdMediaView = null;

        closeImgView.setOnClickListener(null);
        closeImgView = null;
        bottomCloseImgView.setOnClickListener(null);
        bottomCloseImgView = null;
    }
}
