package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/** The comment on button of a post card (its tag is the post's index). */
public class CommentClickListener implements View.OnClickListener {
    private final LifeMyThreadActivity activity;

    public CommentClickListener(LifeMyThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LifeMyThreadActivity.callComment(activity, (Integer) v.getTag());
    }
}
