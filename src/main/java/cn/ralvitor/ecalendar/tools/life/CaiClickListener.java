package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/** The dislike button of a post card (its tag is the post's index). */
public class CaiClickListener implements View.OnClickListener {
    private final LifeMyThreadActivity activity;

    public CaiClickListener(LifeMyThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LifeMyThreadActivity.callCai(activity, (Integer) v.getTag());
    }
}
