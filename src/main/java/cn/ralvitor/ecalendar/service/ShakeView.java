/*
 * Watches the accelerometer and reports strong shakes to its listener after a short vibration.
 * Shakes are detected only between start, which registers for sensor updates and stores the
 * vibrator, and stop, which unregisters. Shakes closer together than half a second are reported as
 * one.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The shake-to-close control: each strong shake (over 15 m/s² beyond gravity) vibrates and is reported. */
public class ShakeView extends ImageView implements SensorEventListener {
    public interface OnShakeListener {
        void onShake();
    }

    private OnShakeListener listener;
    private Vibrator vibrator;
    /**
     * Wall-clock time of the last reported shake. It starts at 0, so the first strong reading
     * always passes the half-second gap.
     */
    private long lastShake;

    public ShakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before any shake is reported. A null vibrator keeps detection working, only
     * without vibration.
     */
    public void start(Vibrator vibrator) {
        this.vibrator = vibrator;
        SensorManager sm = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Unregisters this view from every sensor it listens to, so the callbacks stop.
     */
    public void stop() {
        ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        long now = System.currentTimeMillis();
        // The force is the length of the acceleration vector minus gravity. A reading of (0, 0,
        // 25) gives about 15.19 and counts; (0, 0, 24) gives about 14.19 and does not.
        if (Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH > 15 && now - lastShake > 500) {
            lastShake = now;
            // Vibrates for 200 ms before the listener runs.
            if (vibrator != null) vibrator.vibrate(200);
            if (listener != null) listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
