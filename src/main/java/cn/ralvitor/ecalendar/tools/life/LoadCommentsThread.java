package cn.ralvitor.ecalendar.tools.life;

/** Loads the first page of my comments ("1" on opening, "0" on a reload). */
public class LoadCommentsThread extends Thread {
    private final LifeCommentActivity activity;
    private final String dataVersion;

    public LoadCommentsThread(LifeCommentActivity activity, String dataVersion) {
        this.activity = activity;
        this.dataVersion = dataVersion;
    }

    @Override
    public void run() {
        activity.pageIndex = 0;
        new FetchCommentsThread(activity, dataVersion, 0).run();
    }
}
