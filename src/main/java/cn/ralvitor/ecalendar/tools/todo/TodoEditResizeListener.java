package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.tools.life.LifePublishRelativeLayout;

/** The root shrinks while the keyboard is up; once it closes, opens the picker a tap asked for. */
class TodoEditResizeListener implements LifePublishRelativeLayout.SizeChangedListener {
	private final TodoEditActivity activity;

	TodoEditResizeListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSizeChanged2(int w, int h, int oldw, int oldh) {
		if (oldh == 0) {
			return;
		}
		activity.isEditMode = h < oldh;
		if (!activity.isEditMode) {
			if (activity.pendingDateSelect) {
				activity.pendingDateSelect = false;
				activity.handler.sendEmptyMessage(3);
			} else if (activity.pendingTimeSelect) {
				activity.pendingTimeSelect = false;
				activity.handler.sendEmptyMessage(4);
			}
		}
	}
}
