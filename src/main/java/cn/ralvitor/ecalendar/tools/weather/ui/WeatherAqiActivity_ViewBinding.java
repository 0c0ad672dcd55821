/*
 * Binds the views of WeatherAqiActivity's layout into its fields, attaches a click listener to the
 * back image, and undoes both in unbind. The constructor must run after the activity's layout is
 * set, because every lookup is required and ButterKnife's Utils throws for a missing or mismatched
 * view. unbind may run only once per binding.
 */
package cn.ralvitor.ecalendar.tools.weather.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.weather.widget.Aqi24HourView;
import cn.ralvitor.ecalendar.tools.weather.widget.Aqi7DayView;
import cn.ralvitor.ecalendar.tools.weather.widget.EnvironmentCircleView;

public class WeatherAqiActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can null the bound fields; it is cleared there so a second unbind throws.
   */
  private WeatherAqiActivity target;

  /**
   * Kept so unbind can detach the listener from the same view it was attached to.
   */
  private View backImgView;

  public WeatherAqiActivity_ViewBinding(final WeatherAqiActivity target, View source) {
    this.target = target;

    View view;
    // The quoted strings only name the field in ButterKnife's error message when the id is missing
    // or has another type.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
    target.mEnvCircleView = Utils.findRequiredViewAsType(source, R.id.env_circle_view, "field 'mEnvCircleView'", EnvironmentCircleView.class);
    target.mEnvAqiNumTxt = Utils.findRequiredViewAsType(source, R.id.env_aqi_num_txt, "field 'mEnvAqiNumTxt'", TextView.class);
    target.mEnvAqiTypeTxt = Utils.findRequiredViewAsType(source, R.id.env_aqi_type_txt, "field 'mEnvAqiTypeTxt'", TextView.class);
    target.mEnvAqiSortTxt = Utils.findRequiredViewAsType(source, R.id.env_aqi_sort_txt, "field 'mEnvAqiSortTxt'", TextView.class);
    target.mEnvAqiMsgTxt = Utils.findRequiredViewAsType(source, R.id.env_aqi_msg_txt, "field 'mEnvAqiMsgTxt'", TextView.class);
    target.mEnvPramsLayout = Utils.findRequiredViewAsType(source, R.id.env_prams_layout, "field 'mEnvPramsLayout'", LinearLayout.class);
    target.mEnvHealthRecyclerView = Utils.findRequiredViewAsType(source, R.id.env_health_recycler_view, "field 'mEnvHealthRecyclerView'", RecyclerView.class);
    target.mEnvAqiHealthTxt = Utils.findRequiredViewAsType(source, R.id.env_aqi_health_txt, "field 'mEnvAqiHealthTxt'", TextView.class);
    target.mEnvHealthLayout = Utils.findRequiredViewAsType(source, R.id.env_health_layout, "field 'mEnvHealthLayout'", LinearLayout.class);
    target.mEnvHourHighestTxt = Utils.findRequiredViewAsType(source, R.id.env_hour_highest_txt, "field 'mEnvHourHighestTxt'", TextView.class);
    target.mEnvAqiHourView = Utils.findRequiredViewAsType(source, R.id.env_aqi_hour_view, "field 'mEnvAqiHourView'", Aqi24HourView.class);
    target.mEnvHourLayout = Utils.findRequiredViewAsType(source, R.id.env_hour_layout, "field 'mEnvHourLayout'", RelativeLayout.class);
    target.mAqi7DayView = Utils.findRequiredViewAsType(source, R.id.env_aqi_day_view, "field 'mAqi7DayView'", Aqi7DayView.class);
    target.mEnvHourTitleTxt = Utils.findRequiredViewAsType(source, R.id.env_hour_title_txt, "field 'mEnvHourTitleTxt'", TextView.class);
    target.mEnvDayHighestTxt = Utils.findRequiredViewAsType(source, R.id.env_day_highest_txt, "field 'mEnvDayHighestTxt'", TextView.class);
    target.mEnvDayLayout = Utils.findRequiredViewAsType(source, R.id.env_day_layout, "field 'mEnvDayLayout'", RelativeLayout.class);
    target.mEnvDayInfoLayout = Utils.findRequiredViewAsType(source, R.id.env_day_info_layout, "field 'mEnvDayInfoLayout'", LinearLayout.class);
    // The id env_aqi_hour_layout feeds mEnvHourInfoLayout, the row of hour labels, while
    // env_hour_layout feeds mEnvHourLayout above.
    target.mEnvHourInfoLayout = Utils.findRequiredViewAsType(source, R.id.env_aqi_hour_layout, "field 'mEnvHourInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    // The listener is created with both this binding and the activity; the description string in
    // the lookup above names onViewClicked.
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  public void unbind() {
    WeatherAqiActivity target = this.target;
    // A repeated unbind fails fast instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the check above.
    this.target = null;

    target.mTopLayout = null;
    target.mEnvCircleView = null;
    target.mEnvAqiNumTxt = null;
    target.mEnvAqiTypeTxt = null;
    target.mEnvAqiSortTxt = null;
    target.mEnvAqiMsgTxt = null;
    target.mEnvPramsLayout = null;
    target.mEnvHealthRecyclerView = null;
    target.mEnvAqiHealthTxt = null;
    target.mEnvHealthLayout = null;
    target.mEnvHourHighestTxt = null;
    target.mEnvAqiHourView = null;
    target.mEnvHourLayout = null;
    target.mAqi7DayView = null;
    target.mEnvHourTitleTxt = null;
    target.mEnvDayHighestTxt = null;
    target.mEnvDayLayout = null;
    target.mEnvDayInfoLayout = null;
    target.mEnvHourInfoLayout = null;

    // Removing the listener drops the back image's reference to the listener that was created with
    // the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
