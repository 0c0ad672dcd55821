/*
 * Shared pager adapter for the calendar pages. Each position maps to a date through the subclass's
 * positionOf and dateAt. Pages are built lazily in instantiateItem and filled asynchronously from
 * ApplicationManager.loadMonthData. The adapter holds the selected year, month and day, plus the
 * live pages keyed by position, so reload can refill every page the pager keeps. showDate is the
 * path that changes the date: it moves the pager, refills pages and tells the PageViewListener.
 * Swipes reach it through onPageSelected and select. A subclass constructor must call attachPager
 * after super, because attachPager uses positionOf.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Base of the day, week and month pages: a pager of dates from 1900 to 2100 whose pages show the
 * month grid of ApplicationManager's month cache.
 */
public abstract class DatePageView extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Together with MAX_YEAR this bounds the pager: getCount is the position of 2100-12-31 plus
     * one.
     */
    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;
    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    protected final Activity activity;
    protected final PageViewListener listener;
    protected final LinearLayout root;
    protected final ViewPager pager;
    /**
     * Passed to every loadMonthData call. release drops whatever is still queued on it.
     */
    protected final Handler handler = new Handler();
    /**
     * Holds only the pages the ViewPager currently keeps alive: instantiateItem adds each one and
     * destroyItem removes it.
     */
    private final SparseArray<View> pages = new SparseArray<View>();
    /**
     * The selected date. The current page binds exactly this date, while other pages bind dateAt
     * of their position.
     */
    public int year;
    public int month;
    public int day;

    protected DatePageView(Activity activity, PageViewListener listener, int y, int m, int d) {
        this.activity = activity;
        this.listener = listener;
        year = y;
        month = m;
        day = d;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(activity);
    }

    protected void attachPager() {
        // A height of 0 with weight 1 lets the pager take whatever height the other children of
        // root leave.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        pager.setAdapter(this);
        // This jump happens before the change listener is added, so it never reaches
        // onPageSelected or reports a date change.
        pager.setCurrentItem(positionOf(year, month, day), false);
        pager.addOnPageChangeListener(this);
    }

    public View getView() {
        return root;
    }

    /** Day number counted from 1900-01-01. */
    public static int dayIndex(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Both dates are set to noon and the difference is rounded, so a 23- or 25-hour day at a
        // daylight-saving change still counts as one day. For example, 1900-01-02 gives 1.
        c.set(MIN_YEAR, 0, 1, 12, 0);
        long base = c.getTimeInMillis();
        // m is 1-based while Calendar months are 0-based, hence m - 1.
        c.set(y, m - 1, d, 12, 0);
        return (int) Math.round((c.getTimeInMillis() - base) / (double) DAY_MILLIS);
    }

    /** {year, month, day} of a day number. */
    public static int[] dateOf(int index) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar is lenient by default, so day 1 + index rolls over into later months and years.
        // For example, index 31 becomes 1900-02-01.
        c.set(MIN_YEAR, 0, 1 + index, 12, 0);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Also sizes the pager, since getCount is positionOf(2100, 12, 31) + 1.
     */
    protected abstract int positionOf(int y, int m, int d);

    /** The date a page shows once it is selected. */
    protected abstract int[] dateAt(int position);

    /**
     * Returns an empty page; bindPage fills it once the month data arrives.
     */
    protected abstract View createPage();

    /** Fills a page with the month grid it shows. */
    protected abstract void bindPage(View page, int[] date, ArrayList<CnDayBean> grid);

    private void loadPage(final View page, final int[] date) {
        // Loads the whole month of the page's date; bindPage then takes what it needs from that
        // month's day list.
        ApplicationManager.getInstance().loadMonthData(date[0], date[1], new ApplicationManager.DataListener() {
            @Override
            public void onDataLoaded(ArrayList<CnDayBean> dataList, boolean syncEnabled) {
                bindPage(page, date, dataList);
            }
        }, handler, false);
    }

    private int[] pageDate(int position) {
        // The current page gets the selected date itself, which can differ from dateAt(position)
        // on a page that spans several days.
        return position == pager.getCurrentItem() ? new int[]{year, month, day} : dateAt(position);
    }

    /** Moves to a date; force reloads the pages even when the date is on display. */
    public void showDate(int y, int m, int d, boolean force) {
        // Computed before the fields are overwritten, so the listener hears only about real
        // changes.
        boolean changed = y != year || m != month || d != day;
        year = y;
        month = m;
        day = d;
        int pos = positionOf(y, m, d);
        // By the time setCurrentItem fires onPageSelected, the new date is already stored, so
        // positionOf matches and select is not called again.
        if (pager.getCurrentItem() != pos) {
            pager.setCurrentItem(pos, false);
        }
        if (force) {
            reload();
        } else {
            // Without force, only the selected date's page is refilled, and only if the pager has
            // already created it. A page created later is filled by instantiateItem.
            View page = pages.get(pos);
            if (page != null) {
                loadPage(page, new int[]{y, m, d});
            }
        }
        if (changed) {
            listener.onDateChanged(y, m, d);
        }
    }

    /** A day picked on a page. */
    protected void select(int y, int m, int d) {
        // Picking the date that is already selected is ignored, so there is no refill and no
        // listener call.
        if (y == year && m == month && d == day) {
            return;
        }
        showDate(y, m, d, false);
    }

    public void reload() {
        // Refills every live page, including off-screen neighbours, each with its own date from
        // pageDate.
        for (int i = 0; i < pages.size(); i++) {
            loadPage(pages.valueAt(i), pageDate(pages.keyAt(i)));
        }
    }

    /**
     * The arguments are not used; the call just reloads every live page.
     */
    public void refreshToday(int y, int m) {
        reload();
    }

    public void refreshData() {
        reload();
    }

    /**
     * Stops page-change callbacks and removes every pending message and callback on the handler.
     * The pages stay in the pager.
     */
    public void release() {
        pager.removeOnPageChangeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getCount() {
        return positionOf(MAX_YEAR, 12, 31) + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = createPage();
        page.setTag(position);
        pages.put(position, page);
        container.addView(page);
        // The page is added at once and its texts are bound when loadMonthData answers.
        loadPage(page, pageDate(position));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed from the sparse array so that reload no longer refills a view that has left the
        // pager.
        pages.remove(position);
        container.removeView((View) object);
    }

    @Override
    public void onPageSelected(int position) {
        // Skipped when the selected date already maps to this position, as it does after showDate
        // moves the pager itself.
        if (position != positionOf(year, month, day)) {
            int[] date = dateAt(position);
            select(date[0], date[1], date[2]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
