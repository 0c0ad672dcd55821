/*
 * Checks that the compass activity listens to the orientation sensor only while it is resumed, and
 * that its dial turns towards each reported heading by the shorter way round. The sensor is added
 * to the shadow SensorManager before the activity is built, so the activity can find it. Two
 * events are then sent, the dial's rotation is checked after each one, and the listener must be
 * gone after pause.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.longshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @Test
    public void dialTurnsTheShortWayTowardsTheHeadingWhileResumed() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sm);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor is registered before setup, because the activity looks it up while it
        // resumes.
        shadow.addSensor(orientation);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        CompassActivity activity = controller.get();
        assertTrue(shadow.hasListener(activity));
        // The dial is the first child of the compass layout.
        CompassView dial = (CompassView) ((RelativeLayout) activity.findViewById(R.id.compass)).getChildAt(0);

        // heading 90: the dial turns -90, 9% of the way per event, through 0 not 360
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[]{90, 0, 0}).build());
        // From 0, the target is -90; a 9% step gives -8.1, which is shown as 351.9.
        assertEquals(351.9f, dial.getRotation(), 0.01f);
        // heading 350 from 351.9: the target -350 becomes 370, an 18.1 degree turn up, not 341.9 down
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                .setValues(new float[]{350, 0, 0}).build());
        // 351.9 + 18.1 × 0.09 = 353.529.
        assertEquals(351.9f + 18.1f * 0.09f, dial.getRotation(), 0.01f);

        controller.pause();
        // Pausing must unregister the listener, so no more events reach the activity.
        assertFalse(shadow.hasListener(activity));
    }
}
