/*
 * Runnable that holds one page request (user id, line type and page number) so that
 * ShowNotSyncDataActivity.queryNotSyncData runs with it on whatever thread executes the task.
 */
package cn.ralvitor.ecalendar;

class DataLoadTask implements Runnable {
    private final ShowNotSyncDataActivity activity;
    private final int userId;
    private final int lineType;
    private final int page;

    DataLoadTask(ShowNotSyncDataActivity activity, int userId, int lineType, int page) {
        this.activity = activity;
        this.userId = userId;
        this.lineType = lineType;
        this.page = page;
    }

    @Override
    public void run() {
        activity.queryNotSyncData(activity.getApplicationContext(), userId, lineType, page);
    }
}
