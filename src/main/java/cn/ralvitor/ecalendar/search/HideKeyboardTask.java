package cn.ralvitor.ecalendar.search;

import android.view.View;

/**
 * Second half of closing the search: back to the collapsed bar, then the host is told.
 */
class HideKeyboardTask implements Runnable {
    private final SearchBarView bar;

    HideKeyboardTask(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.searchEditText.setText("");
        bar.tabLayout.setVisibility(View.GONE);
        bar.listView.setVisibility(View.GONE);
        bar.searchIcon.setVisibility(View.VISIBLE);
        bar.addButton.setVisibility(View.VISIBLE);
        if (bar.callBack != null) {
            bar.callBack.onBackClick();
        }
    }
}
