/*
 * Builds a MonthPageView in a bare Activity, with a PageViewListener that stores the last reported
 * date in picked. The first test reads the March 2026 grid with weeks starting on Sunday and then
 * Monday. The second turns from January 2025 to February through the inner ViewPager, taps a cell,
 * and checks the reported date. Each open call writes the "weekStart" setting before building the
 * view.
 */
package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.PageViewListener;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.longshi.FreshState;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.myday.MonthPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class MonthPageTest {
    /**
     * Holds year, month and day from the latest onDateChanged call; the month is 1-based, as the
     * February checks expecting 2 show.
     */
    private final int[] picked = new int[3];

    /**
     * The weekStart value is stored before the page is built; the tests use 0 for Sunday first and
     * 1 for Monday first. settle() then lets the queued month loading finish.
     */
    private MonthPageView open(int weekStart, int y, int m, int d) {
        SettingsManager.getInstance(ApplicationManager.appContext).put("weekStart", weekStart);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MonthPageView page = new MonthPageView(activity, true, new PageViewListener() {
            @Override
            public void onDateChanged(int year, int month, int day) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = day;
            }
        }, null, y, m, d, ImageLoader.getInstance(activity), null, null);
        activity.setContentView(page.getView());
        FreshState.settle();
        return page;
    }

    private static MyMonthView shown(MonthPageView page) {
        // Month grids are tagged with months counted from January 1900: March 2026 gives 2026*12 +
        // 3 - 1 - 1900*12 = 1514.
        return (MyMonthView) page.getView().findViewWithTag(page.year * 12 + page.month - 1 - 1900 * 12);
    }

    @Test
    public void gridStartsOnTheChosenFirstDayOfTheWeek() {
        // 1 March 2026 is a Sunday
        ArrayList<CnDayBean> sundayFirst = shown(open(0, 2026, 3, 10)).getData();
        assertEquals(1, sundayFirst.get(0).normalDate);
        // With Sunday first, March 2026 needs no leading blanks, so 31 days fill 35 cells, or 5
        // rows.
        assertEquals(35, sundayFirst.size());
        ArrayList<CnDayBean> mondayFirst = shown(open(1, 2026, 3, 10)).getData();
        // With Monday first, Sunday is the seventh column, so six blank cells (indices 0 to 5,
        // normalDate 0) come before the 1st at index 6. 6 + 31 = 37 cells round up to 6 rows, or
        // 42 cells.
        assertEquals(0, mondayFirst.get(5).normalDate);
        assertEquals(1, mondayFirst.get(6).normalDate);
        assertEquals(42, mondayFirst.size());
    }

    @Test
    public void turningAndTappingPicksADay() {
        MonthPageView page = open(0, 2025, 1, 31);
        // The month pager is taken as the second child of the page's root view.
        ViewPager pager = (ViewPager) ((ViewGroup) page.getView()).getChildAt(1);
        // One page forward is the next month. January 31 has no match in February 2025, which is
        // not a leap year, so the day is expected to clamp to 28.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        FreshState.settle();
        // January 31st turns into the last day of February
        assertEquals(2, picked[1]);
        assertEquals(28, picked[2]);
        MyMonthView grid = shown(page);
        // the grid measures its cells while drawing
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        // Each row holds 7 cells, so the row count is the cell count divided by 7.
        int rows = grid.getData().size() / 7;
        // February 2025 starts on a Saturday: the 12th is row 3, column 4
        float x = 3.5f * grid.getWidth() / 7, y = 2.5f * grid.getHeight() / rows;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart form a tap on that cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        FreshState.settle();
        assertEquals(2025, picked[0]);
        assertEquals(2, picked[1]);
        assertEquals(12, picked[2]);
    }
}
