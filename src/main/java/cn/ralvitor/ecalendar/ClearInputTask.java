package cn.ralvitor.ecalendar;

/**
 * After the given text is in the field, the field gives up focus and the keyboard goes.
 */
class ClearInputTask implements Runnable {
    private final SearchAllDataActivityNew activity;

    ClearInputTask(SearchAllDataActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchBarView.searchEditText.clearFocus();
    }
}
