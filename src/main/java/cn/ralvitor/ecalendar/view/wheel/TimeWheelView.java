/*
 * Holds a cyclic 0-23 hour wheel and a 0-59 minute wheel and listens to both itself. Any change
 * reports both current values, read fresh from the wheels.
 */
package cn.ralvitor.ecalendar.view.wheel;

import android.content.Context;
import android.widget.LinearLayout;

import cn.lannenia.weather.common.widget.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/** Hour and minute wheels side by side; reports each change as hour (0-23), minute. */
public class TimeWheelView extends LinearLayout implements OnWheelChangedListener {
    public interface Listener {
        void onTimeChanged(int hour, int minute);
    }

    private final WheelView hourWheel, minuteWheel;
    private final Listener listener;

    public TimeWheelView(Context context, int hour, int minute, Listener listener) {
        super(context);
        this.listener = listener;
        hourWheel = add(23, hour);
        minuteWheel = add(59, minute);
    }

    private WheelView add(int max, int value) {
        WheelView wheel = new WheelView(getContext());
        wheel.setAdapter(new NumericWheelAdapter(0, max, "%02d"));
        wheel.setCyclic(true);
        // Both ranges start at 0, so the value is its own item index. The changing listener is
        // added after the starting position is set.
        wheel.setCurrentItem(value);
        wheel.addChangingListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    @Override
    public void onChanged(cn.lannenia.weather.common.widget.wheel.WheelView wheel, int oldValue, int newValue) {
        // Which wheel changed, and its old and new values, are ignored; the listener always gets
        // the current pair.
        listener.onTimeChanged(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
    }
}
