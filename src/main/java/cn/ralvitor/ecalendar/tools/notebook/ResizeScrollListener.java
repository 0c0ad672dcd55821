package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.tools.life.LifePublishRelativeLayout;

/** The editor's first layout starts reading the record. */
class ResizeScrollListener implements LifePublishRelativeLayout.SizeChangedListener {
    private final AddRecordActivity activity;

    ResizeScrollListener(AddRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged2(int w, int h, int oldw, int oldh) {
        if (activity.isFirstLoad) {
            activity.isFirstLoad = false;
            activity.startBackgroundTask();
        }
    }
}
