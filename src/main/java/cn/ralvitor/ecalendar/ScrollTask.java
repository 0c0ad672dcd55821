package cn.ralvitor.ecalendar;

import android.view.View;

/** Hides the back-to-top button once the list has rested. */
class ScrollTask implements Runnable {
    private final RecentFragment fragment;

    ScrollTask(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.backToTopButton.setVisibility(View.GONE);
    }
}
