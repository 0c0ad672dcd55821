package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class CalendarPagesTest {

    private static Intent monthPage(int y, int m, int d) {
        return new Intent().putExtra("bootInterfaceFromWidget", 2).putExtra("yearFromWidget", y)
                .putExtra("monthFromWidget", m).putExtra("dateFromWidget", d);
    }

    private static MyMonthView shownMonth(ECalendarFragment f) {
        return (MyMonthView) f.monthView.pager.findViewWithTag(f.monthView.pager.getCurrentItem());
    }

    private static String lunar(int y, int m, int d) {
        long[] l = new CnNongLiManager().calGongliToNongli(y, m, d);
        return CnNongLiManager.lunarMonth[(int) l[1] - 1] + CnNongLiManager.lunarDate[(int) l[2] - 1];
    }

    @Test
    public void opensOnTodayWithItsLunarDate() {
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DATE);
        ECalendarFragment f = CalendarScreens.calendarTab(CalendarScreens.open(new Intent()));
        assertEquals(d, f.selectedDay);
        assertTrue(f.gregorianTitle.getText().toString().startsWith(y + f.yearLabel + m));
        assertTrue(f.lunarTitle.getText().toString().contains(lunar(y, m, d)));
        f.viewPager.setCurrentItem(302);
        CalendarScreens.settle();
        ArrayList<CnDayBean> grid = shownMonth(f).getData();
        CnDayBean today = null;
        for (CnDayBean bean : grid) {
            if (bean.normalDate == d) {
                today = bean;
            }
        }
        assertEquals(m, today.normalMonth);
        assertTrue(lunar(y, m, d).endsWith(today.chinaDate == 1 ? today.chinaMonth_str : today.chinaDate_str));
    }

    @Test
    public void monthPagesTurnAndADayIsPicked() {
        ECalendarFragment f = CalendarScreens.calendarTab(CalendarScreens.open(monthPage(2025, 1, 31)));
        f.monthView.pager.setCurrentItem(f.monthView.pager.getCurrentItem() + 1);
        CalendarScreens.settle();
        // January 31st turns into the last day of February
        assertEquals(2025, f.selectedYear);
        assertEquals(2, f.selectedMonth);
        assertEquals(28, f.selectedDay);
        assertTrue(f.lunarTitle.getText().toString().contains(lunar(2025, 2, 28)));

        MyMonthView grid = shownMonth(f);
        // Sunday-first grid: February 2025 starts on Saturday, so the 12th is row 3, column 4
        tap(grid, 3.5f * grid.getWidth() / 7, 2.5f * grid.getHeight() / (grid.getData().size() / 7));
        assertEquals(12, f.selectedDay);
        assertTrue(f.lunarTitle.getText().toString().contains(lunar(2025, 2, 12)));
    }

    @Test
    public void deepLinkOpensTheMonthOfItsDate() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhwnl://calendar?date=20250315"));
        DealIntentActivity deal = Robolectric.buildActivity(DealIntentActivity.class, link).setup().get();
        Intent open = shadowOf(deal).getNextStartedActivity();
        assertEquals(ECalendar.class.getName(), open.getComponent().getClassName());
        assertTrue(deal.isFinishing());

        ECalendarFragment f = CalendarScreens.calendarTab(CalendarScreens.open(open));
        assertEquals(2025, f.selectedYear);
        assertEquals(3, f.selectedMonth);
        assertEquals(15, f.selectedDay);
        f.viewPager.setCurrentItem(302);
        CalendarScreens.settle();
        assertEquals(3, shownMonth(f).getData().get(10).normalMonth);
    }

    @Test
    public void deepLinkDatesMustBeEightDigits() {
        for (String date : new String[]{"2025031", "2025ab15", ""}) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhwnl://calendar?date=" + date));
            DealIntentActivity deal = Robolectric.buildActivity(DealIntentActivity.class, link).setup().get();
            Intent open = shadowOf(deal).getNextStartedActivity();
            assertEquals(ECalendar.class.getName(), open.getComponent().getClassName());
            assertFalse(date, open.hasExtra("yearFromWidget"));
        }
    }

    private static void tap(MyMonthView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        CalendarScreens.settle();
    }
}
