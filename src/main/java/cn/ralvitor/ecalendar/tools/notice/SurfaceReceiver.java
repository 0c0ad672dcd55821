/*
 * Any action ending in NOTICE_SURFACE_GONE hides the surface, clears visible so that scroll events
 * leave it hidden, and clears running to stop the countdown loop. Any other action shows the
 * surface and restarts the countdown.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** Hides the countdown surface (and stops its loop) or shows it again, as the tab asks. */
class SurfaceReceiver extends BroadcastReceiver {
    private final NoticeViewFragment fragment;

    SurfaceReceiver(NoticeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().endsWith("NOTICE_SURFACE_GONE")) {
            fragment.visible = false;
            fragment.running = false;
            fragment.countdownSurface.setVisibility(View.GONE);
        } else {
            fragment.visible = true;
            fragment.countdownSurface.setVisibility(View.VISIBLE);
            fragment.startCountdown();
        }
    }
}
