/*
 * Stores a yearly birthday notice, starts LoadingActivity, then opens a calendar deep link through
 * DealIntentActivity and reads the festival line of two day pages. The text for 17 February 2026
 * comes from the app's own festival data, while 18 February comes from the inserted record, so
 * both sources have to reach the day view.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FestivalDaysTest {

    @Test
    public void dayPagesShowTheShippedFestivalAndTheUsersBirthday() {
        // The guide is switched off before any screen is started.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(false);
        EcalendarTableDataBean birthday = new EcalendarTableDataBean();
        birthday.title = "妈妈生日";
        birthday.lineType = 2;
        birthday.sub_catid = 1003;
        birthday.isNormal = 1;
        // The start date is 1970-02-18 with cycle 1, and the test expects it on 18 February 2026,
        // so the record must be handled as a yearly event.
        birthday.cycle = 1;
        birthday.syear = 1970;
        birthday.smonth = 2;
        birthday.sdate = 18;
        NoticeDao.getInstance(RuntimeEnvironment.getApplication()).insert(birthday);
        Robolectric.buildActivity(LoadingActivity.class).setup();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhwnl://calendar?date=20260217"));
        // DealIntentActivity starts another activity; the intent it tried to start is captured and
        // built into the calendar by CalendarScreens.open.
        DealIntentActivity deal = Robolectric.buildActivity(DealIntentActivity.class, link).setup().get();
        ECalendarFragment f = CalendarScreens.calendarTab(CalendarScreens.open(shadowOf(deal).getNextStartedActivity()));
        f.viewPager.setCurrentItem(300);
        FreshState.settle();
        assertEquals("春节", festival(f, 2026, 2, 17));
        assertEquals("妈妈生日", festival(f, 2026, 2, 18));
    }

    /**
     * Day pages are found by the tag DatePageView.dayIndex(y, m, d); if no page for that date is
     * attached, findViewWithTag returns null and the next line throws a NullPointerException.
     */
    private static String festival(ECalendarFragment f, int y, int m, int d) {
        View page = f.dayView.getView().findViewWithTag(DatePageView.dayIndex(y, m, d));
        return ((TextView) page.findViewById(R.id.tv_day_festival)).getText().toString();
    }
}
