package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/** The like button of a post card (its tag is the post's index). */
public class ZanClickListener implements View.OnClickListener {
    private final LifeMyThreadActivity activity;

    public ZanClickListener(LifeMyThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LifeMyThreadActivity.callZan(activity, (Integer) v.getTag());
    }
}
