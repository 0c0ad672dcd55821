/*
 * Posts a redraw of the almanac pages to the UI thread from whichever thread runs it.
 */
package cn.ralvitor.ecalendar.tools.almanac;

class LoadDateRunnable implements Runnable {
    private final AlmanacActivity activity;

    LoadDateRunnable(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::refreshPages);
    }
}
