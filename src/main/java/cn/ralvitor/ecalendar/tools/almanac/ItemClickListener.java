/*
 * Handles the more menu. Row 0 shares the selected date, and any other row flips classical mode on
 * the current page and both neighbours.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.share.ShareDialog;

/** The more menu: 0 shares the day, 1 switches all pages between classical and plain text. */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final AlmanacActivity activity;

    ItemClickListener(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The current page is read first; only the mode switch uses it.
        DayPageView now = (DayPageView) activity.flowView.getNowSelectView();
        if (position == 0) {
            ShareDialog share = new ShareDialog(activity);
            share.setShareContent(activity.getString(cn.ralvitor.ecalendar.longshi.R.string.btn_share),
                    activity.selectedYear + "-" + activity.selectedMonth + "-" + activity.selectedDay, "", "");
            share.show();
        } else {
            // The new mode is the opposite of the current page's, and the neighbours get it too,
            // so a swipe shows the same mode.
            boolean classical = !now.isClassical();
            ((DayPageView) activity.flowView.getPreView()).setClassical(classical);
            ((DayPageView) activity.flowView.getNextView()).setClassical(classical);
            now.setClassical(classical);
        }
    }
}
