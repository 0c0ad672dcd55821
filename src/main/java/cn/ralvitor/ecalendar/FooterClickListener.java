package cn.ralvitor.ecalendar;

import android.view.View;

/** The footer loads the month after the last one shown. */
class FooterClickListener implements View.OnClickListener {
    private final RecentFragment fragment;

    FooterClickListener(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadNextMonth(fragment.displayYear, fragment.displayMonth);
    }
}
