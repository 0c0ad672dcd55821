package cn.ralvitor.ecalendar.tools.notebook;

/** Lets the editor's layout finish, then has the record read in on the main thread (message 1). */
class StartBackgroundTask extends Thread {
    private final AddRecordActivity activity;

    StartBackgroundTask(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
