/*
 * Handles a date reported by the date pages. It stores the date as the fragment's selected date,
 * then rewrites the Gregorian title and the lunar title with the week of the year.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * A date picked on a page becomes the selected date; the title bar shows its month and lunar
 * month and day.
 */
class FragmentPageViewListener implements PageViewListener {
    private final ECalendarFragment fragment;

    FragmentPageViewListener(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        fragment.selectedYear = year;
        fragment.selectedMonth = month;
        fragment.selectedDay = day;
        fragment.gregorianTitle.setText(year + fragment.yearLabel + month + fragment.getString(R.string.str_month));
        // Element 1 of the result is the lunar month and element 2 the lunar day, both 1-based,
        // hence the - 1 when indexing the name tables. Element 6 is 1 for a leap month.
        long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, day);
        String leap = lunar[6] == 1 ? fragment.getString(R.string.run) : "";
        fragment.lunarTitle.setText(leap + CnNongLiManager.lunarMonth[(int) lunar[1] - 1]
                + CnNongLiManager.lunarDate[(int) lunar[2] - 1] + " "
                + fragment.getString(R.string.str_week_of_year, String.valueOf(fragment.weekOfYear(year, month, day))));
        boolean today = year == fragment.todayYear && month == fragment.todayMonth && day == fragment.todayDay;
        // INVISIBLE rather than GONE keeps the button's space, so the title layout does not shift
        // when it hides.
        fragment.backTodayButton.setVisibility(today ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
    }
}
