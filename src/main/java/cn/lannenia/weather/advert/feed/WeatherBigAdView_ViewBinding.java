/*
 * Connects WeatherBigAdView's annotated fields to the views of its inflated layout and wires both
 * close buttons to onViewClicked; unbind undoes all of it. The constructor runs on the UI thread
 * once the layout exists, and unbind may be called only once.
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

public class WeatherBigAdView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; its null value is how a second unbind is detected.
     */
    private WeatherBigAdView target;

    /**
     * Both close views are kept so that unbind can remove their listeners after the target's
     * fields are nulled.
     */
    private View closeImgView;
    private View bottomCloseImgView;

    @UiThread
    public WeatherBigAdView_ViewBinding(WeatherBigAdView target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has the wrong type, and names the
        // field in the message.
        target.mAdIndexImg = Utils.findRequiredViewAsType(source, R.id.ad_index_img, "field 'mAdIndexImg'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.ad_close_img, "field 'mAdCloseImg' and method 'onViewClicked'");
        target.mAdCloseImg = Utils.castView(view, R.id.ad_close_img, "field 'mAdCloseImg'", ImageView.class);
        closeImgView = view;
        // DebouncingOnClickListener drops clicks that arrive before an earlier click has been
        // handled, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // The bottom close button uses the same handler, so either button hides the card.
        view = Utils.findRequiredView(source, R.id.ad_bottom_close_img, "field 'mAdBottomCloseImg' and method 'onViewClicked'");
        target.mAdBottomCloseImg = Utils.castView(view, R.id.ad_bottom_close_img, "field 'mAdBottomCloseImg'", ImageView.class);
        bottomCloseImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mAdIndexTitleTxt = Utils.findRequiredViewAsType(source, R.id.ad_index_title_txt, "field 'mAdIndexTitleTxt'", TextView.class);
        target.mAdPicImg = Utils.findRequiredViewAsType(source, R.id.ad_pic_img, "field 'mAdPicImg'", ImageView.class);
        target.mAdTagImg = Utils.findRequiredViewAsType(source, R.id.ad_tag_img, "field 'mAdTagImg'", ImageView.class);
        target.mAdDownloadTxt = Utils.findRequiredViewAsType(source, R.id.ad_download_txt, "field 'mAdDownloadTxt'", TextView.class);
        target.mAdTitleTxt = Utils.findRequiredViewAsType(source, R.id.ad_title_txt, "field 'mAdTitleTxt'", TextView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", WeAdConstraintLayout.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", NativeAdContainer.class);
        target.mBigMediaContainer = Utils.findRequiredViewAsType(source, R.id.big_media_container, "field 'mBigMediaContainer'", FrameLayout.class);
        target.mBigAdMediaView = Utils.findRequiredViewAsType(source, R.id.big_media_view, "field 'mBigAdMediaView'", MediaView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and clearing the field first makes a second call throw instead of
        // nulling the fields twice.
        WeatherBigAdView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAdIndexImg = null;
        target.mAdCloseImg = null;
        target.mAdBottomCloseImg = null;
        target.mAdIndexTitleTxt = null;
        target.mAdPicImg = null;
        target.mAdTagImg = null;
        target.mAdDownloadTxt = null;
        target.mAdTitleTxt = null;
        target.mAdLayout = null;
        target.mAdContainer = null;
        target.mBigMediaContainer = null;
        target.mBigAdMediaView = null;

        // Listeners are removed through the kept views because the target's own fields are already
        // null at this point.
        closeImgView.setOnClickListener(null);
        closeImgView = null;
        bottomCloseImgView.setOnClickListener(null);
        bottomCloseImgView = null;
    }
}
