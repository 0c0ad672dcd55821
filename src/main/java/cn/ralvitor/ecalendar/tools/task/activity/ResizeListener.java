package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;

/** While the soft keyboard is up (the layout shrank), the places used before make room. */
public class ResizeListener implements ResizeLayout.OnResizeListener {
    private final TaskPlaceEditActivity activity;

    public ResizeListener(TaskPlaceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        if (oldh == 0 || h == oldh) return;
        activity.historyList.setVisibility(h < oldh ? View.GONE : View.VISIBLE);
    }
}
