/*
 * Connects thirteen views of the alarm detail layout to the matching fields of a
 * WeatherAlarmDetailActivity. It attaches a debounced listener only to the typhoon button, which
 * calls onCheckTyphoonClick. The constructor must run once before the activity uses its fields,
 * and unbind clears them all and removes that listener. A second unbind throws.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.feed.WeatherBigAdView;

public class WeatherAlarmDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. A null value here means unbind has already run.
     */
    private WeatherAlarmDetailActivity target;
    /**
     * This is the only view with a listener in this binding, so it is the only view this object
     * keeps for unbind.
     */
    private View checkTyphoonView;

    @UiThread
    public WeatherAlarmDetailActivity_ViewBinding(final WeatherAlarmDetailActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws at bind time, naming the quoted field,
        // instead of leaving a null field.
        target.mPageContainerLayout = Utils.findRequiredViewAsType(source, R.id.page_container_layout, "field 'mPageContainerLayout'", ScrollView.class);
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.weather_parent_layout, "field 'mParentLayout'", FrameLayout.class);
        target.mDetailAlarmImg = Utils.findRequiredViewAsType(source, R.id.detail_alarm_img, "field 'mDetailAlarmImg'", ImageView.class);
        target.mDetailAlarmTitleTxt = Utils.findRequiredViewAsType(source, R.id.detail_alarm_title_txt, "field 'mDetailAlarmTitleTxt'", TextView.class);
        target.mDetailAlarmDescTxt = Utils.findRequiredViewAsType(source, R.id.detail_alarm_desc_txt, "field 'mDetailAlarmDescTxt'", TextView.class);
        target.mDetailAlarmTimeTxt = Utils.findRequiredViewAsType(source, R.id.detail_alarm_time_txt, "field 'mDetailAlarmTimeTxt'", TextView.class);
        target.mDetailAlarmClockTxt = Utils.findRequiredViewAsType(source, R.id.detail_alarm_clock_txt, "field 'mDetailAlarmClockTxt'", TextView.class);
        target.mDetailAlarmTypeTxt = Utils.findRequiredViewAsType(source, R.id.detail_alarm_type_txt, "field 'mDetailAlarmTypeTxt'", TextView.class);
        target.mDetailAlarmInfoTxt = Utils.findRequiredViewAsType(source, R.id.detail_alarm_info_txt, "field 'mDetailAlarmInfoTxt'", TextView.class);
        target.mDetailAlarmTagImg = Utils.findRequiredViewAsType(source, R.id.detail_alarm_tag_img, "field 'mDetailAlarmTagImg'", ImageView.class);
        target.mWeatherBigAdView = Utils.findRequiredViewAsType(source, R.id.big_ad_view, "field 'mWeatherBigAdView'", WeatherBigAdView.class);
        View view;
        // The view is fetched untyped so the same reference can be cast into mCheckTyphoonTxt and
        // also receive the listener.
        view = Utils.findRequiredView(source, R.id.check_typhoon_txt, "field 'mCheckTyphoonTxt' and method 'onCheckTyphoonClick'");
        target.mCheckTyphoonTxt = Utils.castView(view, R.id.check_typhoon_txt, "field 'mCheckTyphoonTxt'", Button.class);
        checkTyphoonView = view;
        // The debouncing listener ignores a repeat tap while an earlier one is still being
        // handled, so the typhoon screen is not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckTyphoonClick();
            }
        });

        // This is bound after the listener setup, but it is still required, so a missing view
        // throws here as well.
        target.mShareTitleTxt = Utils.findRequiredViewAsType(source, R.id.share_title_txt, "field 'mShareTitleTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is nulled before the views are cleared, so a repeated call fails at the check.
        WeatherAlarmDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor assigned, so the activity holds no views from the
        // destroyed hierarchy.
        target.mPageContainerLayout = null;
        target.mParentLayout = null;
        target.mDetailAlarmImg = null;
        target.mDetailAlarmTitleTxt = null;
        target.mDetailAlarmDescTxt = null;
        target.mDetailAlarmTimeTxt = null;
        target.mDetailAlarmClockTxt = null;
        target.mDetailAlarmTypeTxt = null;
        target.mDetailAlarmInfoTxt = null;
        target.mDetailAlarmTagImg = null;
        target.mWeatherBigAdView = null;
        target.mCheckTyphoonTxt = null;
        target.mShareTitleTxt = null;

        // The listener captures the activity, so removing it breaks the reference from the button
        // back to the activity.
        checkTyphoonView.setOnClickListener(null);
        checkTyphoonView = null;
    }
}
