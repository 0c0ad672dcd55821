/*
 * Connects the WeatherSmallAdLayout view fields to the inflated layout by id and attaches click
 * listeners to the two close buttons; unbind undoes all of it. Each lookup is required, so a
 * missing id or a view of the wrong type fails during construction. The two close views are kept
 * so their listeners can be removed later.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.ralvitor.ecalendar.longshi.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class WeatherSmallAdLayout_ViewBinding implements Unbinder {
    private WeatherSmallAdLayout target;

    /**
     * Kept only so that unbind can detach its listener.
     */
    private View closeView;
    private View closeThreePicView;

    public WeatherSmallAdLayout_ViewBinding(WeatherSmallAdLayout target, View view) {
        this.target = target;

        target.mAdImg = Utils.findRequiredViewAsType(view, R.id.ad_img, "field 'mAdImg'", ImageView.class);
        target.mAdLogoImg = Utils.findRequiredViewAsType(view, R.id.ad_logo_img, "field 'mAdLogoImg'", ImageView.class);
        // Looked up as a plain View first so that the same instance can both receive a listener
        // and be cast into mAdCloseImg.
        View closeView = Utils.findRequiredView(view, R.id.ad_close_img, "field 'mAdCloseImg' and method 'onViewClicked'");
        target.mAdCloseImg = Utils.castView(closeView, R.id.ad_close_img, "field 'mAdCloseImg'", ImageView.class);
        this.closeView = closeView;
        closeView.setOnClickListener(new CloseClickListener(this, target));

        target.mAdTxt = Utils.findRequiredViewAsType(view, R.id.ad_txt, "field 'mAdTxt'", TextView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(view, R.id.ad_layout, "field 'mAdLayout'", WeAdConstraintLayout.class);
        target.mNativeAdContainer = Utils.findRequiredViewAsType(view, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
        target.mAdOnePicLayout = Utils.findRequiredViewAsType(view, R.id.ad_one_pic_layout, "field 'mAdOnePicLayout'", RelativeLayout.class);
        target.mLlThreePicParent = Utils.findRequiredViewAsType(view, R.id.ll_three_pic_parent, "field 'mLlThreePicParent'", LinearLayout.class);
        target.mTvThreePicAdTitle = Utils.findRequiredViewAsType(view, R.id.tv_three_pic_ad_title, "field 'mTvThreePicAdTitle'", TextView.class);
        target.mEtImg1 = Utils.findRequiredViewAsType(view, R.id.et_img_1, "field 'mEtImg1'", ImageView.class);
        target.mEtImg2 = Utils.findRequiredViewAsType(view, R.id.et_img_2, "field 'mEtImg2'", ImageView.class);
        target.mEtImg3 = Utils.findRequiredViewAsType(view, R.id.et_img_3, "field 'mEtImg3'", ImageView.class);
        target.mAdLogoThreePicImg = Utils.findRequiredViewAsType(view, R.id.ad_logo_three_pic_img, "field 'mAdLogoThreePicImg'", ImageView.class);
        target.mAdTagTxt = Utils.findRequiredViewAsType(view, R.id.ad_tag_txt, "field 'mAdTagTxt'", TextView.class);
        target.mBigAdTagTxt = Utils.findRequiredViewAsType(view, R.id.big_ad_txt, "field 'mBigAdTagTxt'", TextView.class);

        // This close view gets a listener but is not stored on the target.
        View closeThreePicView = Utils.findRequiredView(view, R.id.ad_close_three_pic_img, "method 'onViewClicked'");
        this.closeThreePicView = closeThreePicView;
        closeThreePicView.setOnClickListener(new CloseClickListener(this, target));
    }

    @Override
    public void unbind() {
        WeatherSmallAdLayout target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdImg = null;
        target.mAdLogoImg = null;
        target.mAdCloseImg = null;
        target.mAdTxt = null;
        target.mAdLayout = null;
        target.mNativeAdContainer = null;
        target.mAdOnePicLayout = null;
        target.mLlThreePicParent = null;
        target.mTvThreePicAdTitle = null;
        target.mEtImg1 = null;
        target.mEtImg2 = null;
        target.mEtImg3 = null;
        target.mAdLogoThreePicImg = null;
        target.mAdTagTxt = null;
        target.mBigAdTagTxt = null;

        // Removing the listeners drops their references to the target, then the stored views are
        // released.
        closeView.setOnClickListener(null);
        closeView = null;
        closeThreePicView.setOnClickListener(null);
        closeThreePicView = null;
    }
}
