/*
 * Drives the ECalendar screen under Robolectric through CalendarScreens. It checks the month tab's
 * titles and day cells against CnNongLiManager, a notice saved with NoticeDao, the one-time guide,
 * deep links passed through DealIntentActivity, and that a destroyed calendar no longer reacts to
 * month data. Tests that page call FreshState.settle after each step so posted work has run before
 * views are read, and most set setShowGuide(false) first so no guide starts over the calendar.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class CalendarPagesTest {

    /**
     * Month pages are tagged with their offset in months from DatePageView.MIN_YEAR; for example,
     * March of MIN_YEAR + 1 gives 12 + 3 − 1 = 14.
     */
    private static MyMonthView shownMonth(ECalendarFragment f) {
        return (MyMonthView) f.monthView.getView().findViewWithTag(
                (f.selectedYear - DatePageView.MIN_YEAR) * 12 + f.selectedMonth - 1);
    }

    /**
     * The lunar month name followed by the lunar day name, with CnNongLiManager's 1-based month
     * and day turned into array indexes.
     */
    private static String lunar(int y, int m, int d) {
        long[] l = new CnNongLiManager().calGongliToNongli(y, m, d);
        return CnNongLiManager.lunarMonth[(int) l[1] - 1] + CnNongLiManager.lunarDate[(int) l[2] - 1];
    }

    @Test
    public void opensOnTodayWithItsLunarDate() {
        PreferenceStore.getInstance(ApplicationManager.appContext).setShowGuide(false);
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DATE);
        ECalendarFragment f = CalendarScreens.calendarTab(CalendarScreens.open(new Intent()));
        assertEquals(d, f.selectedDay);
        assertTrue(f.gregorianTitle.getText().toString().startsWith(y + f.yearLabel + m));
        assertTrue(f.lunarTitle.getText().toString().contains(lunar(y, m, d)));
        // Paging and then settling makes the selected month's page findable through shownMonth.
        f.viewPager.setCurrentItem(302);
        FreshState.settle();
        CnDayBean today = null;
        // Any cell whose day number equals today's is kept, with the last match winning, so its
        // month is asserted next.
        for (CnDayBean bean : shownMonth(f).getData()) {
            if (bean.normalDate == d) {
                today = bean;
            }
        }
        assertEquals(m, today.normalMonth);
        // A cell shows the month name on lunar day 1 and the day name otherwise, and either one
        // must end the combined month-and-day text.
        assertTrue(lunar(y, m, d).endsWith(today.chinaDate == 1 ? today.chinaMonth_str : today.chinaDate_str));
    }

    @Test
    public void todaysPageShowsASavedNotice() {
        PreferenceStore.getInstance(ApplicationManager.appContext).setShowGuide(false);
        Calendar now = Calendar.getInstance();
        // A notice for today is stored before the calendar opens, so the day page can load it.
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = "交电费";
        bean.lineType = 5;
        bean.sub_catid = 5001;
        bean.isNormal = 1;
        bean.syear = now.get(Calendar.YEAR);
        bean.smonth = now.get(Calendar.MONTH) + 1;
        bean.sdate = now.get(Calendar.DATE);
        NoticeDao.getInstance(ApplicationManager.appContext).insert(bean);
        ECalendarFragment f = CalendarScreens.calendarTab(CalendarScreens.open(new Intent()));
        f.viewPager.setCurrentItem(300);
        FreshState.settle();
        // Day pages are tagged with DatePageView.dayIndex of their date, so today's page is found
        // by computing that index.
        android.view.View page = f.dayView.getView().findViewWithTag(DatePageView.dayIndex(bean.syear, bean.smonth, bean.sdate));
        TextView events = page.findViewById(R.id.tv_day_events);
        assertTrue(events.getText().toString().contains("交电费"));
    }

    @Test
    public void overlayGuideOpensOnceOverTheCalendar() {
        PreferenceStore prefs = PreferenceStore.getInstance(ApplicationManager.appContext);
        prefs.setShowGuide(true);
        ECalendar first = CalendarScreens.open(new Intent());
        // The first open starts GuideActivityOld; the second open starts nothing.
        assertEquals(GuideActivityOld.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        ECalendar again = CalendarScreens.open(new Intent());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void deepLinkOpensTheMonthOfItsDate() {
        PreferenceStore.getInstance(ApplicationManager.appContext).setShowGuide(false);
        // A deep link carrying an eight-digit date; DealIntentActivity passes it on to ECalendar
        // and finishes itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhwnl://calendar?date=20250315"));
        DealIntentActivity deal = Robolectric.buildActivity(DealIntentActivity.class, link).setup().get();
        Intent open = shadowOf(deal).getNextStartedActivity();
        assertEquals(ECalendar.class.getName(), open.getComponent().getClassName());
        assertTrue(deal.isFinishing());

        // The passed-on intent opens the calendar on the linked date, 2025-03-15.
        ECalendarFragment f = CalendarScreens.calendarTab(CalendarScreens.open(open));
        assertEquals(2025, f.selectedYear);
        assertEquals(3, f.selectedMonth);
        assertEquals(15, f.selectedDay);
        assertTrue(f.lunarTitle.getText().toString().contains(lunar(2025, 3, 15)));
        f.viewPager.setCurrentItem(302);
        FreshState.settle();
        // Cell 10 of the settled month page belongs to March, so the pager shows the linked month.
        assertEquals(3, shownMonth(f).getData().get(10).normalMonth);
    }

    @Test
    public void deepLinkDatesMustBeEightDigits() {
        // Seven digits, letters among digits, and an empty value are each rejected: the calendar
        // still opens, but the intent has no yearFromWidget extra.
        for (String date : new String[]{"2025031", "2025ab15", ""}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhwnl://calendar?date=" + date));
            DealIntentActivity deal = Robolectric.buildActivity(DealIntentActivity.class, link).setup().get();
            Intent open = shadowOf(deal).getNextStartedActivity();
            assertEquals(ECalendar.class.getName(), open.getComponent().getClassName());
            assertFalse(date, open.hasExtra("yearFromWidget"));
        }
    }

    /** A closed calendar is no longer told when a month's data changes. */
    @Test
    public void closedCalendarIsNotToldOfDataChanges() {
        PreferenceStore.getInstance(ApplicationManager.appContext).setShowGuide(false);
        Intent intent = new Intent().setClassName("cn.ralvitor.ecalendar.longshi", ECalendar.class.getName());
        ActivityController<ECalendar> screen = Robolectric.buildActivity(ECalendar.class, intent).setup();
        FreshState.settle();
        ECalendarFragment f = CalendarScreens.calendarTab(screen.get());
        // The activity goes through pause, stop and destroy before any month data is loaded.
        screen.pause().stop().destroy();
        final int[] reloadQueued = {-1};
        // The callback records whether the destroyed fragment's handler has message 12 queued: −1
        // means the callback never ran, 1 a queued reload, and 0 none, which is the value
        // required.
        ApplicationManager.getInstance().addDataCallback(() -> reloadQueued[0] = f.handler.hasMessages(12) ? 1 : 0);
        ApplicationManager.getInstance().loadMonthData(2030, 3, null, null, false);
        FreshState.settle();
        assertEquals(0, reloadQueued[0]);
    }
}
