/*
 * Checks the start-time screen's round trip for an event. The event is serialised with
 * beanToString into the "beanStr" extra and shown as text. Its date is changed through the
 * embedded date picker, and the saved result is read back with stringToBean. The second test keeps
 * a lunar date exactly as entered.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.tools.task.view.CalendarPickerView;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class SettingNoticeDateTest {

    /** A start day picked in the picker shows on the screen and comes back in the saved event. */
    @Test
    public void pickedStartComesBack() {
        EcalendarEvent event = new EcalendarEvent();
        event.syear = 2026;
        event.smonth = 3;
        event.sdate = 10;
        event.shour = 9;
        event.sminute = 30;
        SettingNoticeDateActivity screen = Robolectric.buildActivity(SettingNoticeDateActivity.class,
                new Intent().putExtra("beanStr", event.beanToString())).setup().get();
        // Month, day, hour and minute are each shown two digits wide.
        assertEquals("2026年03月10日 09:30", screen.startTimeView.getText().toString());

        screen.findViewById(R.id.ll_select_time_start).performClick();
        // Tapping the start row puts a CalendarPickerView in the container; its child 1 is the
        // DatePicker driven here.
        CalendarPickerView picker = (CalendarPickerView) screen.selectTimeContainer.getChildAt(0);
        DatePicker date = (DatePicker) picker.getChildAt(1);
        // DatePicker months start at 0, so 4 is May. The label changes at once, before saving, and
        // keeps the time 09:30.
        date.updateDate(2026, 4, 20);
        assertEquals("2026年05月20日 09:30", screen.startTimeView.getText().toString());

        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        EcalendarEvent saved = new EcalendarEvent();
        saved.stringToBean(shadowOf(screen).getResultIntent().getStringExtra("beanStr"));
        // The event counts months from 1, so May is stored as 5.
        assertEquals(5, saved.smonth);
        assertEquals(20, saved.sdate);
        assertEquals(9, saved.shour);
    }

    /** A schedule kept in the lunar calendar shows and comes back as lunar. */
    @Test
    public void lunarScheduleStaysLunar() {
        EcalendarEvent event = new EcalendarEvent();
        event.isNormal = 0;
        event.syear = 2026;
        event.smonth = 8;
        event.sdate = 15;
        event.shour = 9;
        event.sminute = 30;
        SettingNoticeDateActivity screen = Robolectric.buildActivity(SettingNoticeDateActivity.class,
                new Intent().putExtra("beanStr", event.beanToString())).setup().get();
        // With isNormal 0, month 8 and day 15 are shown as lunar names, with no conversion from
        // the solar calendar.
        assertEquals("2026年八月十五 09:30", screen.startTimeView.getText().toString());

        screen.findViewById(R.id.btn_save).performClick();
        EcalendarEvent saved = new EcalendarEvent();
        saved.stringToBean(shadowOf(screen).getResultIntent().getStringExtra("beanStr"));
        assertEquals(0, saved.isNormal);
        assertEquals(8, saved.smonth);
        // The lunar flag, month and day all come back unchanged.
        assertEquals(15, saved.sdate);
    }
}
