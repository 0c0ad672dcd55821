/*
 * Click listener for the buttons on each comment row, which carry the row's position as their tag.
 * The like button votes on that comment after a login check. Any other view opens a list dialog:
 * its first item replies to the comment, and any other item copies the comment's text to the
 * clipboard.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.longshi.R;

/** On a comment: its like button likes it; its "more" button offers to reply or to copy it. */
public class MoreClickListener implements View.OnClickListener {
    private final LifeDetailsActivity activity;

    public MoreClickListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer set when the row was bound; anything else fails this cast.
        final int position = (Integer) v.getTag();
        if (v.getId() == R.id.ll_zan) {
            if (MainClickListener.loggedIn(activity)) activity.voteComment(position, 1);
            return;
        }
        // A new dialog is made on each tap, capturing this position, and is stored on the
        // activity.
        activity.dialogHelper = new ListDialog(activity, activity.getResources().getStringArray(R.array.life_comment_menu), (parent, view, which, id) -> {
            if (which == 0) {
                ReplyItemClickListener.replyTo(activity, position);
            } else {
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("comment", activity.replyItems.get(position).content));
            }
        });
        activity.dialogHelper.show();
    }
}
