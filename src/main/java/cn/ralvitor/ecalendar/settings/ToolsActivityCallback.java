/*
 * Starts MoreToolsActivity for a tapped tool category, passing the category object under the
 * "more_click" extra.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;

import cn.ralvitor.ecalendar.tools.find.MoreToolsActivity;
import cn.ralvitor.ecalendar.tools.find.ToolCategory;

/** Opens the tapped category's tools. */
class ToolsActivityCallback implements ToolsCallback {
    private final ToolsActivity activity;

    ToolsActivityCallback(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategoryClick(ToolCategory category) {
        // The receiving activity has to read the same "more_click" key.
        activity.startActivity(new Intent(activity, MoreToolsActivity.class).putExtra("more_click", category));
    }
}
