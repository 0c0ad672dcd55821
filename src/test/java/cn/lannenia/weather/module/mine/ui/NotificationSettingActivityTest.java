/*
 * Drives NotificationSettingActivity against PrefUtils and checks what each switch writes. Turning
 * off the temperature switch stores false under its key. It also rewrites the stored tag list
 * without the temperature tag while keeping the alarm and morning tags. Turning off the test
 * switch stores false but leaves a cleared tag list empty. Each expected tag ends with the value
 * stored under 0x0028.
 */
package cn.lannenia.weather.module.mine.ui;

import static cn.lannenia.weather.module.mine.ui.PingPlusPayActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;

/** Each switch is saved, and all but the test switch re-send the push tags. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    @Test
    public void aSwitchIsSavedAndDropsItsOwnPushTag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.init(app);
        DensityUtils.getInstance().init(app);
        // Stored before the screen opens, because each expected tag is built with this value as
        // its suffix, as in w_temp_101010100.
        PrefUtils.putString("0x0028", "101010100");
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class,
                new Intent(app, NotificationSettingActivity.class)).setup().get();
        CompoundButton temperature = activity.findViewById(R.id.notification_temperature_check);
        // No value is stored for the temperature switch before the screen opens, and it still
        // starts checked.
        assertTrue(temperature.isChecked());

        temperature.setChecked(false);
        // The tag list is rewritten after a delay, and the test treats the appearance of w_typhoon
        // as the sign that the rewrite has landed.
        await(() -> PrefUtils.getString("0x0029", "").contains("w_typhoon"));
        String tags = PrefUtils.getString("0x0029", "");
        assertFalse(PrefUtils.getBoolean("0x0024", true));
        assertFalse(tags.contains("w_temp_101010100"));
        assertTrue(tags.contains("w_alarm_101010100"));
        assertTrue(tags.contains("w_morning_101010100"));

        // The tag list is cleared first, so if it is still empty after the test switch changes,
        // that switch did not rewrite it.
        PrefUtils.putString("0x0029", "");
        ((CompoundButton) activity.findViewById(R.id.notification_test_check)).setChecked(false);
        // There is no value to wait for here, so the test waits a fixed 300 ms while idling the
        // looper, giving any delayed rewrite that time to show up.
        long later = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > later);
        assertFalse(PrefUtils.getBoolean("0x0046", true));
        assertEquals("", PrefUtils.getString("0x0029", ""));
    }
}
