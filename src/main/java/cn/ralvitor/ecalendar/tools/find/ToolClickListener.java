/*
 * Handles a tap on one tool cell: it records the click under the tool's ad id, turns off that id's
 * red point, then opens the tool's action address.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.common.AlarmHelper;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.fenvilix.sdk.PeacockManager;

/** A tool cell: records the click, clears its red point and opens the tool's address. */
public class ToolClickListener implements View.OnClickListener {
    private final ToolItem tool;

    public ToolClickListener(MoreToolsActivity.ToolsAdapter adapter, ToolItem tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        Context c = v.getContext();
        PeacockManager.getInstance(c.getApplicationContext(), AppConstants.PEACOCK_KEY)
                .addAdUGCToDB(c.getApplicationContext(), tool.bean.id, 1);
        AlarmHelper.getInstance(c).setShowRedPoint(tool.bean.id, false);
        // With an empty or null address the click is still recorded and the red point cleared, but
        // nothing opens.
        if (!TextUtils.isEmpty(tool.bean.actionUrl)) {
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tool.bean.actionUrl)));
        }
    }
}
