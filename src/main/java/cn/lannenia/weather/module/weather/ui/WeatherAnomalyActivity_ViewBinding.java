/*
 * Connects WeatherAnomalyActivity's view fields and click handlers to an inflated view hierarchy,
 * and later disconnects them. The constructor looks up each required view by id and casts it to
 * its field type, with ButterKnife throwing an exception that names the field when a view is
 * missing or of the wrong type. The three clickable views are kept so unbind can detach their
 * listeners. unbind clears every field and listener and may run only once, since a second call
 * throws.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.feed.WeatherBigAdView;

public class WeatherAnomalyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value marks the bindings as already cleared.
     */
    private WeatherAnomalyActivity target;

    /**
     * These references exist only so unbind can remove the click listeners it attached.
     */
    private View backImgView;
    private View shareImgView;
    private View checkMoreLayoutView;

    @UiThread
    public WeatherAnomalyActivity_ViewBinding(final WeatherAnomalyActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description goes into the exception message if the view is missing or has the
        // wrong type.
        target.mPageContainerLayout = Utils.findRequiredViewAsType(source, R.id.page_container_layout, "field 'mPageContainerLayout'", ScrollView.class);
        target.mShareTitleLayout = Utils.findRequiredViewAsType(source, R.id.share_title_layout, "field 'mShareTitleLayout'", LinearLayout.class);
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.weather_parent_layout, "field 'mParentLayout'", FrameLayout.class);
        target.mAnomalyMainLayout = Utils.findRequiredViewAsType(source, R.id.anomaly_main_layout, "field 'mAnomalyMainLayout'", LinearLayout.class);
        target.mWeatherTopLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mWeatherTopLayout'", ConstraintLayout.class);
        target.mBigIconImg = Utils.findRequiredViewAsType(source, R.id.big_icon_img, "field 'mBigIconImg'", RoundedImageView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mShareTitleTxt = Utils.findRequiredViewAsType(source, R.id.share_title_txt, "field 'mShareTitleTxt'", TextView.class);
        target.mAnomalyDescTxt = Utils.findRequiredViewAsType(source, R.id.anomaly_desc_txt, "field 'mAnomalyDescTxt'", TextView.class);
        target.mAnomalyDetailTxt = Utils.findRequiredViewAsType(source, R.id.anomaly_detail_txt, "field 'mAnomalyDetailTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mOtherAnomalyRv = Utils.findRequiredViewAsType(source, R.id.other_anomaly_rv, "field 'mOtherAnomalyRv'", RecyclerView.class);
        target.mWeatherBigAdView = Utils.findRequiredViewAsType(source, R.id.big_ad_view, "field 'mWeatherBigAdView'", WeatherBigAdView.class);
        // check_more_layout is both a field and a click source, so it is fetched once as a plain
        // View and then cast for the field.
        view = Utils.findRequiredView(source, R.id.check_more_layout, "field 'mCheckMoreLayout' and method 'onCheckMoreLayoutClicked'");
        target.mCheckMoreLayout = Utils.castView(view, R.id.check_more_layout, "field 'mCheckMoreLayout'", ConstraintLayout.class);
        checkMoreLayoutView = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // being handled, so fast repeat taps do not open the URL twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckMoreLayoutClicked();
            }
        });
        target.mCurrentTimeTxt = Utils.findRequiredViewAsType(source, R.id.current_time_txt, "field 'mCurrentTimeTxt'", TextView.class);
        // The back and share views have no fields in the activity, so they are looked up only to
        // attach click handlers.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onToolbarBackImgClicked'");
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarBackImgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_img, "method 'onShareImgClicked'");
        shareImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareImgClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the remaining lines can
        // still reach the activity.
        WeatherAnomalyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, activity code that touches these views gets null, so nothing may use them
        // once bindings are cleared.
        target.mPageContainerLayout = null;
        target.mShareTitleLayout = null;
        target.mParentLayout = null;
        target.mAnomalyMainLayout = null;
        target.mWeatherTopLayout = null;
        target.mBigIconImg = null;
        target.mTitleTxt = null;
        target.mShareTitleTxt = null;
        target.mAnomalyDescTxt = null;
        target.mAnomalyDetailTxt = null;
        target.mRecyclerView = null;
        target.mOtherAnomalyRv = null;
        target.mWeatherBigAdView = null;
        target.mCheckMoreLayout = null;
        target.mCurrentTimeTxt = null;

        // The listeners capture target, so they are removed to stop the views from keeping the
        // activity reachable after unbinding.
        checkMoreLayoutView.setOnClickListener(null);
        checkMoreLayoutView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
        shareImgView.setOnClickListener(null);
        shareImgView = null;
    }
}
