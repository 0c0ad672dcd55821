/*
 * Passes the my-day panel's requests to ECalendarFragment: activities are started through the
 * fragment so their results return to it, and closing removes the panel.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;

import cn.ralvitor.ecalendar.myday.MydayPanel;

class MydayListener implements MydayPanel.Listener {
    private final ECalendarFragment fragment;

    MydayListener(ECalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClose() {
        fragment.removeMydayPanel();
    }
}
