package cn.ralvitor.ecalendar.tools.life;

/** Reports the post to the server; 9 when taken, 8 when it failed. */
public class ReportTask extends Thread {
    private final LifeDetailsActivity activity;

    public ReportTask(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String json = LifeServer.call("v1/report", LifeServer.params(activity, "tid", activity.tid));
        activity.uiHandler.sendEmptyMessage(json == null ? 8 : 9);
    }
}
