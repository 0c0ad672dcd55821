/*
 * Ends a theme download in BgSettingFragment. It closes and forgets the progress dialog, shows a
 * network error unless op is 1, and refreshes the grid.
 */
package cn.ralvitor.ecalendar.settings.skin;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** The end of a download: op 1 saved, else failed. */
class ThemeStatusTask implements Runnable {
    private final BgSettingFragment fragment;
    private final int op;

    ThemeStatusTask(BgSettingFragment fragment, int op, String fileUrl) {
        this.fragment = fragment;
        this.op = op;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null) fragment.progressDialog.dismiss();
        // Nulled so that ThemeUpdateTask, which checks for null, no longer sets progress on a
        // closed dialog.
        fragment.progressDialog = null;
        if (op != 1) CalendarUtils.showToast(fragment.activity, R.string.netException);
        fragment.notifyDataChanged();
    }
}
