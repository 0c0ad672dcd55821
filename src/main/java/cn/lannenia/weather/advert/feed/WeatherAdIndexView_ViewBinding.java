/*
 * Binds the view fields of WeatherAdIndexView to the inflated layout and routes taps on both close
 * icons to onViewClicked, in the form of a ButterKnife binding. The constructor fills every field,
 * and unbind clears them again together with the two click listeners it kept. unbind may run only
 * once.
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

public class WeatherAdIndexView_ViewBinding implements Unbinder {
    private WeatherAdIndexView target;

    /**
     * Kept only so that unbind can remove the click listeners attached in the constructor.
     */
    private View closeImgView, bottomCloseImgView;

    @UiThread
    public WeatherAdIndexView_ViewBinding(WeatherAdIndexView target, View view) {
        this.target = target;
        // Each required lookup throws an exception that carries the quoted description if the view
        // is missing or has the wrong type.
        target.mAdContainer = Utils.findRequiredViewAsType(view, R.id.ad_container, "field 'mAdContainer'",
                NativeAdContainer.class);
        target.mAdLayout = Utils.findRequiredViewAsType(view, R.id.ad_layout, "field 'mAdLayout'",
                WeAdConstraintLayout.class);
        View view1 = Utils.findRequiredView(view, R.id.ad_close_img, "field 'mAdCloseImg' and method 'onViewClicked'");
        target.mAdCloseImg = Utils.castView(view1, R.id.ad_close_img, "field 'mAdCloseImg'", ImageView.class);
        closeImgView = view1;
        // DebouncingOnClickListener ignores repeated taps in quick succession; both close icons
        // end in the same onViewClicked.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mAdPicImg = Utils.findRequiredViewAsType(view, R.id.ad_pic_img, "field 'mAdPicImg'", ImageView.class);
        target.mAdTagImg = Utils.findRequiredViewAsType(view, R.id.ad_tag_img, "field 'mAdTagImg'", ImageView.class);
        target.mAdTitleTxt = Utils.findRequiredViewAsType(view, R.id.ad_title_txt, "field 'mAdTitleTxt'",
                TextView.class);
        target.mAdDownloadTxt = Utils.findRequiredViewAsType(view, R.id.ad_download_txt, "field 'mAdDownloadTxt'",
                TextView.class);
        View view2 = Utils.findRequiredView(view, R.id.ad_bottom_close_img,
                "field 'mAdBottomCloseImg' and method 'onViewClicked'");
        target.mAdBottomCloseImg = Utils.castView(view2, R.id.ad_bottom_close_img, "field 'mAdBottomCloseImg'",
                ImageView.class);
        bottomCloseImgView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mBigMediaContainer = Utils.findRequiredViewAsType(view, R.id.big_media_container,
                "field 'mBigMediaContainer'", FrameLayout.class);
        target.mBigAdMediaView = Utils.findRequiredViewAsType(view, R.id.big_media_view, "field 'mBigAdMediaView'",
                MediaView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherAdIndexView target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
        // Listeners are removed from the kept views so that their anonymous classes no longer
        // reach the target.
        closeImgView.setOnClickListener(null);
        closeImgView = null;
        bottomCloseImgView.setOnClickListener(null);
        bottomCloseImgView = null;
    }
}
