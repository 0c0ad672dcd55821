/*
 * Checks the results of the repeat-setting screen under the plain platform Application. One test
 * sends a weekly weekday mask out to the custom-weekday screen as a Monday-first boolean array. It
 * then hands that screen's result back in by hand and reads the edited mask. The other test picks
 * an ordinary row and reads the cycle and its label from the finish result.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.longshi.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeRepeatTest {

    /** A weekly repeat (Mon+Wed = 64|16) opens the custom screen ticked; ticking Friday there comes back as Mon+Wed+Fri. */
    @Test
    public void customWeekdaysRoundTrip() {
        Intent start = new Intent().putExtra("cycle", 4).putExtra("cycleWeek", 80).putExtra("isNormal", 1);
        SettingNoticeRepeatActivity repeat = Robolectric.buildActivity(SettingNoticeRepeatActivity.class, start).setup().get();
        repeat.findViewById(R.id.ll_repeat_yourself).performClick();
        Intent custom = shadowOf(repeat).getNextStartedActivity();
        boolean[] sent = custom.getBooleanArrayExtra("selected");
        // Index 0 is Monday and index 2 is Wednesday, matching bits 64 and 16 of the mask 80.
        assertArrayEquals(new boolean[]{true, false, true, false, false, false, false}, sent);

        SettingNoticeRepeatYourselfActivity days = Robolectric.buildActivity(SettingNoticeRepeatYourselfActivity.class, custom).setup().get();
        ListView list = days.findViewById(R.id.list_notice_yourself);
        // Position 4 is Friday in the Monday-first list.
        list.performItemClick(null, 4, 0);
        days.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(days).getResultCode());

        // The result is delivered against the same intent the screen started, then the looper is
        // idled so the screen applies it before finishing.
        shadowOf(repeat).receiveResult(custom, Activity.RESULT_OK, shadowOf(days).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        repeat.findViewById(R.id.btn_finish).performClick();
        Intent result = shadowOf(repeat).getResultIntent();
        assertEquals(4, result.getIntExtra("cycle", 0));
        // Friday adds bit 4. This fits Monday as 64 with each later day halving it: 64 + 16 + 4 =
        // 84.
        assertEquals(64 | 16 | 4, result.getIntExtra("cycleWeek", 0));
    }

    /** An ordinary row (every year) picked over "no repeat" comes back with its own name. */
    @Test
    public void ordinaryRowReturnsItsName() {
        Intent start = new Intent().putExtra("cycle", 0).putExtra("isNormal", 1);
        SettingNoticeRepeatActivity repeat = Robolectric.buildActivity(SettingNoticeRepeatActivity.class, start).setup().get();
        ListView rows = repeat.findViewById(R.id.list_notice_repeat);
        // Row 1 comes back as cycle 1.
        rows.performItemClick(null, 1, 0);
        repeat.findViewById(R.id.btn_finish).performClick();
        Intent result = shadowOf(repeat).getResultIntent();
        assertEquals(1, result.getIntExtra("cycle", 0));
        assertEquals("每年", result.getStringExtra("cycleStr"));
    }
}
