/*
 * Connects the views of the 15-day detail activity to its fields and wires its back button, then
 * undoes both. The constructor finds each view by id under the root view and stores it in the
 * matching activity field. It also keeps the back view, so unbind can remove that view's listener
 * later. A tap on the back view passes through a debouncing listener to the activity's onClick,
 * which finishes the screen. unbind clears every field, detaches the listener, and succeeds only
 * once for each binder.
 */
package cn.lannenia.weather.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.advert.feed.WeatherBigAdView;
import cn.lannenia.weather.common.widget.BarProgressView;

public class Weather15dayDetailActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can detach its click listener.
     */
    private View backButton;
    /**
     * Holds the activity until unbind and is null afterward. unbind tests it to reject a second
     * call.
     */
    private Weather15dayDetailActivity target;

    /**
     * Runs on the UI thread. Every listed id must be present under the root view, or the lookup
     * throws and names the missing field.
     */
    @UiThread
    public Weather15dayDetailActivity_ViewBinding(Weather15dayDetailActivity weather15dayDetailActivity, View view) {
        this.target = weather15dayDetailActivity;
        weather15dayDetailActivity.mTitleTxt = Utils.findRequiredViewAsType(view, R.id.toolbar_title_txt, "field 'mTitleTxt'", TextView.class);
        weather15dayDetailActivity.mToolbarLayout = Utils.findRequiredViewAsType(view, R.id.toolbar_layout, "field 'mToolbarLayout'", RelativeLayout.class);
        weather15dayDetailActivity.mDateRv = Utils.findRequiredViewAsType(view, R.id.date_rv, "field 'mDateRv'", RecyclerView.class);
        weather15dayDetailActivity.mDayTempTxt = Utils.findRequiredViewAsType(view, R.id.day_temp_txt, "field 'mDayTempTxt'", TextView.class);
        weather15dayDetailActivity.mWeatherIconImg = Utils.findRequiredViewAsType(view, R.id.weather_icon_img, "field 'mWeatherIconImg'", ImageView.class);
        weather15dayDetailActivity.mWeatherDescTxt = Utils.findRequiredViewAsType(view, R.id.weather_desc_txt, "field 'mWeatherDescTxt'", TextView.class);
        weather15dayDetailActivity.mNightTempTxt = Utils.findRequiredViewAsType(view, R.id.night_temp_txt, "field 'mNightTempTxt'", TextView.class);
        weather15dayDetailActivity.mComfortDescTxt = Utils.findRequiredViewAsType(view, R.id.weather_comfortable_title, "field 'mComfortDescTxt'", TextView.class);
        weather15dayDetailActivity.mWindLevelBar = Utils.findRequiredViewAsType(view, R.id.wind_level_bar, "field 'mWindLevelBar'", BarProgressView.class);
        weather15dayDetailActivity.mWindLevelText = Utils.findRequiredViewAsType(view, R.id.wind_level_text, "field 'mWindLevelText'", TextView.class);
        weather15dayDetailActivity.mWindDirectionText = Utils.findRequiredViewAsType(view, R.id.wind_direction_text, "field 'mWindDirectionText'", TextView.class);
        weather15dayDetailActivity.mHumidityBar = Utils.findRequiredViewAsType(view, R.id.humidity_bar, "field 'mHumidityBar'", BarProgressView.class);
        weather15dayDetailActivity.mHumidityText = Utils.findRequiredViewAsType(view, R.id.humidity_text, "field 'mHumidityText'", TextView.class);
        weather15dayDetailActivity.mRainingProbabilityBar = Utils.findRequiredViewAsType(view, R.id.raining_probability_bar, "field 'mRainingProbabilityBar'", BarProgressView.class);
        weather15dayDetailActivity.mRainingProbabilityText = Utils.findRequiredViewAsType(view, R.id.raining_probability_text, "field 'mRainingProbabilityText'", TextView.class);
        weather15dayDetailActivity.mRainingProbability = Utils.findRequiredViewAsType(view, R.id.raining_probability, "field 'mRainingProbability'", TextView.class);
        weather15dayDetailActivity.mUvLevelBar = Utils.findRequiredViewAsType(view, R.id.uv_level_bar, "field 'mUvLevelBar'", BarProgressView.class);
        weather15dayDetailActivity.mUvLevelText = Utils.findRequiredViewAsType(view, R.id.uv_level_text, "field 'mUvLevelText'", TextView.class);
        weather15dayDetailActivity.mWeatherBigAdView = Utils.findRequiredViewAsType(view, R.id.weather_ad_view, "field 'mWeatherBigAdView'", WeatherBigAdView.class);
        weather15dayDetailActivity.mTodayAqiTxt = Utils.findRequiredViewAsType(view, R.id.today_aqi_txt, "field 'mTodayAqiTxt'", TextView.class);
        weather15dayDetailActivity.mAirQualityTxt = Utils.findRequiredViewAsType(view, R.id.air_quality_title, "field 'mAirQualityTxt'", TextView.class);
        weather15dayDetailActivity.mTodayAqiLayout = Utils.findRequiredViewAsType(view, R.id.today_aqi_layout, "field 'mTodayAqiLayout'", LinearLayout.class);
        weather15dayDetailActivity.mAirSuggestionTxt = Utils.findRequiredViewAsType(view, R.id.air_suggestion_txt, "field 'mAirSuggestionTxt'", TextView.class);
        weather15dayDetailActivity.mAirQualityLayout = Utils.findRequiredViewAsType(view, R.id.air_quality_layout, "field 'mAirQualityLayout'", LinearLayout.class);
        weather15dayDetailActivity.mObserveScrollView = Utils.findRequiredViewAsType(view, R.id.observe_scroll_view, "field 'mObserveScrollView'", ObservableScrollView.class);
        weather15dayDetailActivity.mAirQualityProgressCl = Utils.findRequiredViewAsType(view, R.id.air_quality_progress_cl, "field 'mAirQualityProgressCl'", ConstraintLayout.class);
        // Found as a plain View because only its click matters. The description names the onClick
        // method so a lookup failure shows which binding broke.
        View findRequiredView = Utils.findRequiredView(view, R.id.toolbar_back_img, "method 'onClick'");
        this.backButton = findRequiredView;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap does not call
        // onClick twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                // Calls the activity passed to the constructor, whatever target holds by then.
                weather15dayDetailActivity.onClick();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Reads target into a local so the null test and the clearing below work on one reference.
        Weather15dayDetailActivity weather15dayDetailActivity = this.target;
        // A repeated unbind reaches this branch and throws.
        if (weather15dayDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind fail the test above.
        this.target = null;
        // Each field set in the constructor is set back to null, so the activity keeps no view
        // references after unbind.
        weather15dayDetailActivity.mTitleTxt = null;
        weather15dayDetailActivity.mToolbarLayout = null;
        weather15dayDetailActivity.mDateRv = null;
        weather15dayDetailActivity.mDayTempTxt = null;
        weather15dayDetailActivity.mWeatherIconImg = null;
        weather15dayDetailActivity.mWeatherDescTxt = null;
        weather15dayDetailActivity.mNightTempTxt = null;
        weather15dayDetailActivity.mComfortDescTxt = null;
        weather15dayDetailActivity.mWindLevelBar = null;
        weather15dayDetailActivity.mWindLevelText = null;
        weather15dayDetailActivity.mWindDirectionText = null;
        weather15dayDetailActivity.mHumidityBar = null;
        weather15dayDetailActivity.mHumidityText = null;
        weather15dayDetailActivity.mRainingProbabilityBar = null;
        weather15dayDetailActivity.mRainingProbabilityText = null;
        weather15dayDetailActivity.mRainingProbability = null;
        weather15dayDetailActivity.mUvLevelBar = null;
        weather15dayDetailActivity.mUvLevelText = null;
        weather15dayDetailActivity.mWeatherBigAdView = null;
        weather15dayDetailActivity.mTodayAqiTxt = null;
        weather15dayDetailActivity.mAirQualityTxt = null;
        weather15dayDetailActivity.mTodayAqiLayout = null;
        weather15dayDetailActivity.mAirSuggestionTxt = null;
        weather15dayDetailActivity.mAirQualityLayout = null;
        weather15dayDetailActivity.mObserveScrollView = null;
        weather15dayDetailActivity.mAirQualityProgressCl = null;
        // Removing the listener drops the callback into the activity. Clearing backButton
        // afterward leaves nothing from this binding attached to the views.
        this.backButton.setOnClickListener(null);
        this.backButton = null;
    }
}
