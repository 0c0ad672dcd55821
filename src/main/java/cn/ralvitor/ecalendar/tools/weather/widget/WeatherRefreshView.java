/*
 * Shows the weather refresh status as an icon and a line of text. While idle it shows the last
 * update time; during a refresh the icon spins; afterwards a success or failure message appears
 * and the whole view fades out. setRefreshCanStart restores full opacity, so it must be called
 * again after any fade-out for the view to be seen.
 */
package cn.ralvitor.ecalendar.tools.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.ralvitor.ecalendar.longshi.R;

public class WeatherRefreshView extends LinearLayout {
    ImageView mLoadingImg;
    TextView mLoadingTxt;
    private Context context;
    private RotateAnimation rotateAnimation;

    public WeatherRefreshView(Context context) {
        this(context, null);
    }

    public WeatherRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The layout is inflated with attachToRoot true, so its views become children of this
        // LinearLayout before ButterKnife.bind is called on it.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_weather_refresh_view, this, true);
        ButterKnife.bind(this, v);

        // One turn per second about the icon's own centre, linear and repeated endlessly until
        // clearAnimation stops it.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
    }

    public void setRefreshCanStart(String cityId) {
        setAlpha(1);
        long time = AlarmHelper.getInstance(context).getWeatherUpdateTime(cityId);
        mLoadingImg.setImageResource(R.drawable.weather_update_complete);
        mLoadingTxt.setText(formatUpdateTime(time));
    }

    private String formatUpdateTime(long updateTime) {
        String updateTimeText;
        long curTime = System.currentTimeMillis();

        // Sorts the age into buckets: under a minute, whole minutes under an hour, whole hours
        // under a day, and otherwise the update date and time as MM-dd HH:mm. An update 2 h 30 min
        // ago gives 9,000,000 / 3,600,000 = 2 hours. An update time in the future gives a negative
        // age and lands in the first bucket.
        if (curTime - updateTime < 60 * 1000) {
            updateTimeText = context.getString(R.string.weather_recent_change);
        } else if (curTime - updateTime < 60 * 60 * 1000) {
            int min = (int) ((curTime - updateTime) / (60 * 1000));
            updateTimeText = context.getString(R.string.weather_min_change, min);
        } else if (curTime - updateTime < 24 * 60 * 60 * 1000) {
            int hour = (int) ((curTime - updateTime) / (60 * 60 * 1000));
            updateTimeText = context.getString(R.string.weather_hour_change, hour);
        } else {
            updateTimeText = context.getString(R.string.weather_day_change, DateUtils.format(updateTime, "MM-dd HH:mm"));
        }

        return updateTimeText;
    }


    public void startRefreshing() {
        mLoadingTxt.setText(R.string.weather_refresh);
        mLoadingImg.startAnimation(rotateAnimation);
    }

    public void showRefreshSuccess() {
        mLoadingImg.clearAnimation();
        mLoadingImg.setImageResource(R.drawable.weather_update);
        mLoadingTxt.setText(R.string.weather_refresh_success);
        // Keeps the message visible for one second, then fades over 500 ms; the alpha stays at 0
        // until setRefreshCanStart runs.
        animate().alpha(0).setDuration(500).setStartDelay(1000).start();
    }

    public void showRefreshFailed() {
        mLoadingImg.clearAnimation();
        mLoadingTxt.setText(R.string.weather_refresh_failed);
        animate().alpha(0).setDuration(500).setStartDelay(1000).start();
    }

    public void fadeOut() {
        // Fades at once with no delay, from whatever alpha the view currently has.
        animate().alpha(0).setDuration(500).start();
    }
}
