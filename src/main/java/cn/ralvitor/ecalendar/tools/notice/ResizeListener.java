package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.life.LifePublishRelativeLayout;

/**
 * The screen shrinks while the keyboard is up. A time row tapped with the keyboard up opens its
 * wheel once the keyboard is down.
 */
class ResizeListener implements LifePublishRelativeLayout.SizeChangedListener {
	private final AddFestivalActivity activity;

	ResizeListener(AddFestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSizeChanged2(int w, int h, int oldw, int oldh) {
		if (oldh == 0 || h == oldh) {
			return;
		}
		activity.keyboardShowing = h < oldh;
		if (!activity.keyboardShowing && activity.hadCloseKeyboard) {
			activity.hadCloseKeyboard = false;
			activity.handler.sendEmptyMessage(1000);
		}
	}
}
