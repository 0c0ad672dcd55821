package cn.ralvitor.ecalendar.tools.notebook;

/** Takes the record's screen as the share picture once it is drawn. */
class ShareShotRunnable implements Runnable {
    private final RecordsDetialsActivity activity;

    ShareShotRunnable(RecordsDetialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareHelper.captureScreen();
    }
}
