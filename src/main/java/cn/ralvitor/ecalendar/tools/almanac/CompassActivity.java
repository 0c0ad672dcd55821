/*
 * Shows a compass dial that turns against the device's heading, with a fixed pointer drawn over
 * it. onCreate sizes the dial and the pointer from the screen width. onResume and onPause register
 * and unregister this activity for orientation sensor events. onSensorChanged eases the dial
 * toward each new reading and passes the angle to the dial view.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.longshi.R;

/**
 * 罗盘
 * 
 */
public class CompassActivity extends EFragmentActivity implements SensorEventListener {

	private SensorManager sensorManager; // 传感器管理器
	private AccelerateInterpolator interpolator; // 加速插值器

	private ImageButton backButton;
	private RelativeLayout compassLayout;

	private final float baseScale = 1;
	private float currentAngle = 0;

	private CompassView compassView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compass);
		RelativeLayout root = (RelativeLayout) findViewById(R.id.compass_root);

		applyTheme(root);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new CompassBackListener(this));
		compassLayout = (RelativeLayout) findViewById(R.id.compass);

		// The dial is square at five sixths of the screen width; on a 1080-pixel screen that is
		// 900 pixels, and the pointer below takes four fifths of it, 720.
		int width = getResources().getDisplayMetrics().widthPixels * 5 / 6;

		compassView = new CompassView(this, width, width);
		compassView.setData(getIntent().getStringArrayExtra("zhushen"));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				width, width);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		compassLayout.addView(compassView, lp);

		ImageView pointer = new ImageView(this);
		pointer.setImageResource(R.drawable.compass_pointer);
		pointer.setScaleType(ImageView.ScaleType.FIT_CENTER);

		lp = new RelativeLayout.LayoutParams(width * 4 / 5, width * 4 / 5);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added after the dial, so the pointer is drawn on top of it.
		compassLayout.addView(pointer, lp);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		interpolator = new AccelerateInterpolator();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		compassView.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// unregister sensor listener
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here pairs with unregistering in onPause, so no sensor events arrive while
		// the screen is hidden.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] of the orientation sensor is the azimuth in degrees; it is negated so the dial
		// rotates opposite to the heading.
		float angle = -Math.round(event.values[0]);

		if (currentAngle != angle) {
			// Shifts the target by 360 until the dial turns the short way. With current 350 and
			// target -355, the target becomes 365: a 15° turn instead of 705°.
			while (angle - currentAngle > 180) {
				angle -= 360;
			}
			while (angle - currentAngle < -180) {
				angle += 360;
			}

			float distance = angle - currentAngle;
			float absDistance = Math.abs(distance);
			if (absDistance > 1) {
				if (distance > 0) {
					distance = 1;
				} else {
					distance = -1;
				}
			}
			absDistance = Math.abs(distance);

			float interpolation;

			if (absDistance > 1) {
				interpolation = 0.4f;

			} else {
				interpolation = 0.3f;
			}
			// With the default AccelerateInterpolator, getInterpolation squares its input, so 0.3
			// gives 0.09 and the dial moves 9% of the remaining gap on each event: from 350 toward
			// 365 it reaches 351.35.
			currentAngle = normalizeAngle(currentAngle
					+ (angle - currentAngle)
					* interpolator.getInterpolation(interpolation));

			compassView.updateAngle(currentAngle);
		}
	}

	private float normalizeAngle(float angle) {
		// Adding 720 keeps any input down to -720 non-negative, because Java's % keeps the
		// dividend's sign; -10 becomes 710 % 360 = 350.
		return (angle + 720) % 360;
	}
}
