/*
 * Long-pressing a row shows a ConfirmDialog. Confirming sets deleting and runs the delete call on
 * a new thread. The result reaches the activity's handler as 1003 with the row index, or as 1002
 * when the call returns null.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.ConfirmDialog;
import cn.ralvitor.ecalendar.longshi.R;

/** A long press on one of my comments offers to delete it on the server. */
public class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    private final LifeCommentActivity activity;

    public CommentLongClickListener(LifeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final int index = position - activity.listView.getHeaderViewsCount();
        // Returning false while a delete is running, or for header and out-of-range rows, leaves
        // the long press unhandled.
        if (activity.deleting || index < 0 || index >= activity.messages.size()) return false;
        // The comment id and the index are taken now, before the dialog opens, and both are used
        // when the delete is confirmed.
        final String commentId = String.valueOf(activity.messages.get(index).msgId);
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(activity.getString(R.string.wenxintishi));
        dialog.setMessage(activity.getString(R.string.life_msgdel_dialog));
        dialog.setPositiveButton(activity.getString(R.string.btn_delete), v -> {
            activity.deleting = true;
            new Thread(() -> {
                String json = LifeServer.call("v1/comment/delete", LifeServer.params(activity, "id", commentId));
                activity.handler.obtainMessage(json == null ? 1002 : 1003, index, 0).sendToTarget();
            }).start();
        });
        dialog.setNegativeButton(activity.getString(R.string.btn_cancel), null);
        dialog.show();
        return true;
    }
}
