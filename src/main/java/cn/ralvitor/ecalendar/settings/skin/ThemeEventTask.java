/*
 * Shows msg as a toast in the fragment's activity, then has the fragment refresh its grid so the
 * cells reflect the change just reported.
 */
package cn.ralvitor.ecalendar.settings.skin;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** Tells the user msg. */
class ThemeEventTask implements Runnable {
    private final BgSettingFragment fragment;
    private final String msg;

    ThemeEventTask(BgSettingFragment fragment, int op, String msg) {
        this.fragment = fragment;
        this.msg = msg;
    }

    @Override
    public void run() {
        CalendarUtils.showToast(fragment.activity, msg);
        fragment.notifyDataChanged();
    }
}
