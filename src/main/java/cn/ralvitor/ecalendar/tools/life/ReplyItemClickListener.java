/*
 * Maps a tapped comment row to its reply item and prepares the comment box to answer it, through
 * the static replyTo, which also takes a plain item index.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AdapterView;

/** Tapping a comment opens the comment box as a reply to it. */
public class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    private final LifeDetailsActivity activity;

    public ReplyItemClickListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    static void replyTo(LifeDetailsActivity a, int index) {
        // The index is kept on the activity, and the hint names that comment's author as @nick.
        a.pendingPosition = index;
        a.commentInput.setHint("@" + a.replyItems.get(index).nick);
        a.keyboardLayout.setVisibility(View.VISIBLE);
        a.showCommentInput();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions include header rows. With one header, position 1 is replyItems index 0.
        // The header (index -1) and any row past the end are ignored.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index >= 0 && index < activity.replyItems.size()) replyTo(activity, index);
    }
}
