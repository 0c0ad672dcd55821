/*
 * Robolectric test of the calendar screen end to end. The API base URL points at a local stub
 * server, and the activity is started. The test then waits until the screen has stored its holiday
 * data from both the bundled assets and the server update. A date picked in the month picker must
 * fill the lunar date, 干支 line, festival row, holiday flag and 宜 text. Clicking the almanac area
 * must open a dialog for that day.
 */
package cn.lannenia.weather.module.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.calendar.ui.CalendarActivity;
import cn.lannenia.wlweather.calendar.CalendarMonthLoader;
import cn.lannenia.wlweather.calendar3.HolidayManager;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.ralvitor.ecalendar.longshi.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /** The screen prepares the calendar data, then a day picked shows its lunar date, festivals, holiday and almanac. */
    @Test
    public void pickedDayShowsLunarDateFestivalsHolidayAndAlmanac() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub server's URL replaces the real base URL before the activity starts, so the
        // screen's update request goes to the stub.
        ApiConfig.baseUrl = StubServer.start().url();
        PrefUtils.init(app);
        CityManager.appContext = app;
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, new Intent(app, CalendarActivity.class)).setup().get();
        // Waits up to 100 rounds of 100 ms (about ten seconds) for the preference under "0x0049"
        // to reach 2. Each round idles the main looper so posted results are handled.
        for (int i = 0; i < 100 && PrefUtils.getLong("0x0049", 0) != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One last idle runs anything posted after the preference changed.
        shadowOf(Looper.getMainLooper()).idle();
        // the asset import and then the server's update (which adds 2027's New Year days) are stored
        assertEquals(0, HolidayManager.getHolidayStatus(2027, 1, 1, "cn"));

        activity.findViewById(R.id.calendar_select_month_txt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 9 selects October and the picked day is
        // 2026-10-01.
        picker.updateDate(2026, 9, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("八月廿一", ((TextView) activity.findViewById(R.id.nl_date_txt)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.gz_year_txt)).getText().toString().contains("戊申日"));
        ViewGroup fes = activity.findViewById(R.id.calendar_fes_layout);
        assertEquals("国庆节", ((TextView) fes.getChildAt(0)).getText().toString());
        // The month loader's day data carries the holiday state: flag 0 on 2026-10-01 and flag 1
        // on 2026-10-10. This matches the holiday and not-holiday rows in the shipped database.
        assertEquals(0, CalendarMonthLoader.getInstance().findDay(2026, 10, 1).openFestivalFlag);
        assertEquals(1, CalendarMonthLoader.getInstance().findDay(2026, 10, 10).openFestivalFlag);
        assertEquals("祭祀 安葬 筑堤 补垣 塞穴", ((TextView) activity.findViewById(R.id.yi_value_txt)).getText().toString());

        // Clicking the almanac area opens a dialog for the same day, with the date zero-padded as
        // 2026年10月01日 and its own 忌 list.
        activity.findViewById(R.id.almanac_info_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog almanac = ShadowDialog.getLatestDialog();
        assertTrue(almanac.isShowing());
        assertEquals("2026年10月01日", ((TextView) almanac.findViewById(R.id.gl_date_txt)).getText().toString());
        assertEquals("出行 开市 上任 求医", ((TextView) almanac.findViewById(R.id.ji_value_txt)).getText().toString());
    }
}
