package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

/** While the soft keyboard is up (the screen shrank) the picture grid makes room. */
public class ResizeListener implements LifePublishRelativeLayout.SizeChangedListener {
    private final LifePublishActivity activity;

    public ResizeListener(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged2(int w, int h, int oldw, int oldh) {
        if (oldh == 0 || h == oldh) return;
        activity.pictureLayout.setVisibility(h < oldh ? View.GONE : View.VISIBLE);
    }
}
