package cn.ralvitor.ecalendar.tools.notebook;

/** The countdown to the record's next time, redrawn every second while the screen is open. */
class DetailsRefreshRunnable implements Runnable {
    private final RecordsDetialsActivity activity;

    DetailsRefreshRunnable(RecordsDetialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.updateCountdown();
        activity.handler.postDelayed(this, 1000);
    }
}
