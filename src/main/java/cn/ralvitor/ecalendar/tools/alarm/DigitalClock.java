/*
 * Shows the current time in a TextView and tells a DateChangedListener after each update.
 * onFinishInflate must run first: it sets the font, the format helper, the calendar and the 12- or
 * 24-hour format. onAttachedToWindow registers a receiver for time-tick, time-set and timezone
 * broadcasts, only while live, plus an observer on system settings, then draws once.
 * onDetachedFromWindow undoes the same registrations, and the registered flag keeps the two calls
 * paired.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

import java.util.Calendar;

/**
 * Like AnalogClock, but digital. Shows hours and minutes.
 */
public class DigitalClock extends LinearLayout {

    Calendar calendar;
    
    DateChangedListener dateChangedListener;
    
    /**
     * When false, no time broadcasts are received and updateTime keeps the calendar's current
     * value.
     */
    boolean live = true;
    
    final Handler handler = new Handler();
    
    private ClockFormatHelper formatHelper;
    
    private boolean registered;
    
    private String timeFormat;
    
    private ContentObserver settingsObserver;
    
    private TextView timeDisplay;
    
    private final BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

    public DigitalClock(Context context) {
        this(context, null);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void updateTime() {
        if (live) {
            // At 00:00 the date listener fires before onTimeChanged, so the date refresh happens
            // before the time callback.
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        CharSequence tmp = DateFormat.format(timeFormat, calendar);
        if(calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0) {
            if(dateChangedListener != null) {
                dateChangedListener.onDateChanged();
            }
        }
        // Twelve-hour times shorter than five characters get a leading zero, so "9:05" becomes
        // "09:05".
        if(tmp.length() < 5) {
            tmp = "0" + tmp;
        }
        timeDisplay.setText(tmp);
        formatHelper.setAm(calendar.get(Calendar.AM_PM) == Calendar.AM);
		if (dateChangedListener != null) {
			dateChangedListener.onTimeChanged();
		}
    }
    
    final void updateTimeFormat() {
        // Follows the system 12/24-hour setting; the settings observer allows this choice to be
        // made again when system settings change.
        this.timeFormat = DateFormat.is24HourFormat(this.getContext()) ? "kk:mm" : "h:mm";
        formatHelper.setTwelveHour(timeFormat == "h:mm");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards against registering twice if the view is attached again without being detached
        // first.
        if (!registered) {
            registered = true;

            if (live) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                this.getContext().registerReceiver(timeReceiver, filter);
            }

            settingsObserver = new SettingsChangeObserver(this);
            this.getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsObserver);
            updateTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registered) {
            registered = false;
            if (live) {
                this.getContext().unregisterReceiver(timeReceiver);
            }
            this.getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view needs a child with id timeDisplay; setTypeface and updateTime both use it after
        // this point.
        Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), "etouch_cg.ttf");
        timeDisplay = (TextView) this.findViewById(R.id.timeDisplay);
        timeDisplay.setTypeface(typeface);
        formatHelper = new ClockFormatHelper(this);
        calendar = Calendar.getInstance();
        updateTimeFormat();
    }
    
    public void setDateChangedListener(DateChangedListener l) {
        dateChangedListener = l;
    }
    
    /**
     * Must be called before the view is attached, because registration checks live only at attach
     * time.
     */
    void setLive(boolean l) {
        live = l;
    }
    
    void setTypeface(Typeface f) {
        timeDisplay.setTypeface(f);
    }
}
