package cn.ralvitor.ecalendar.tools.find;

/** Loads the category's tools (ad slot 24) from PeacockManager off the main thread. */
public class LoadToolsTask implements Runnable {
    private final MoreToolsActivity activity;

    public LoadToolsTask(MoreToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.parseToolsJson(activity.peacockManager.getCommonADJSONData(24, activity.toolId));
    }
}
