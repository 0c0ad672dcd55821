package cn.ralvitor.ecalendar.tools.almanac;

import cn.ralvitor.ecalendar.manager.AlmanacManager;

/** Opens the almanac data off the main thread, then redraws the pages. */
class AlmanacLoaderThread extends Thread {
    private final AlmanacActivity activity;

    AlmanacLoaderThread(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlmanacManager.getInstance(activity);
        activity.runOnUiThread(activity::refreshPages);
    }
}
