/*
 * Pushes activity.tools into the grid adapter and tells it to redraw; because it changes the
 * adapter, it belongs on the main thread.
 */
package cn.ralvitor.ecalendar.tools.find;

/** Shows the loaded tools in the grid. */
public class ToolsUpdateTask implements Runnable {
    private final MoreToolsActivity activity;

    public ToolsUpdateTask(MoreToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toolsAdapter.setItems(activity.tools);
        activity.toolsAdapter.notifyDataSetChanged();
    }
}
