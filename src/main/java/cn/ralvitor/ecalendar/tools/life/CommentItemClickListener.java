/*
 * Opens LifeDetailsActivity for the tapped comment's post and passes its postId as the tid extra.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Tapping one of my comments opens its post. */
public class CommentItemClickListener implements AdapterView.OnItemClickListener {
    private final LifeCommentActivity activity;

    public CommentItemClickListener(LifeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header views, so they are subtracted; taps on headers or past
        // the end give an index outside messages and are ignored.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0 || index >= activity.messages.size()) return;
        activity.startActivity(new Intent(activity, LifeDetailsActivity.class)
                .putExtra("tid", String.valueOf(activity.messages.get(index).postId)));
    }
}
