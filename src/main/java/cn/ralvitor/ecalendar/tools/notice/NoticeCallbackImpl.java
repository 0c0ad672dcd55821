package cn.ralvitor.ecalendar.tools.notice;

/** Reloads the created pages of the notice tab other than the one showing. */
class NoticeCallbackImpl implements NoticeCallback {
	private final NoticeFragment fragment;

	NoticeCallbackImpl(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNoticeChanged() {
		refresh();
	}

	@Override
	public void refresh() {
		NoticeFragment f = fragment;
		if (f.recentFragment != null && f.currentType != 10) {
			f.recentFragment.refreshData(true);
		}
		if (f.taskListFragment != null && f.currentType != 11) {
			f.taskListFragment.reload();
		}
		if (f.noticeViewFragment != null && f.currentType != 12) {
			f.noticeViewFragment.startDrawing();
		}
		if (f.todoFragment != null && f.currentType != 13) {
			f.todoFragment.reload();
		}
		if (f.alarmFragment != null && f.currentType != 14) {
			f.alarmFragment.onAlarmChanged(-1);
		}
	}
}
