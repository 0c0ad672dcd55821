package cn.ralvitor.ecalendar.tools.notice;

import android.view.SurfaceHolder;

/** The countdown surface: drawn once it exists, the countdown loop stopped when it goes. */
class SurfaceCallback implements SurfaceHolder.Callback {
    private final NoticeViewFragment fragment;

    SurfaceCallback(NoticeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        fragment.startDrawing();
        fragment.startCountdown();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        fragment.startDrawing();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        fragment.running = false;
    }
}
