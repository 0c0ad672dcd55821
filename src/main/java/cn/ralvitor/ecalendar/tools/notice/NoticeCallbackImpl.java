/*
 * Routes change notices to the notice tab's pages. onNoticeChanged just calls refresh, which
 * reloads every created page except the one whose code equals currentType.
 */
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
		// Codes 10 to 14 stand for the five pages in order. A null field means that page was never
		// created and is skipped.
		if (fragment.recentFragment != null && fragment.currentType != 10) {
			fragment.recentFragment.refreshData(true);
		}
		if (fragment.taskListFragment != null && fragment.currentType != 11) {
			fragment.taskListFragment.reload();
		}
		if (fragment.noticeViewFragment != null && fragment.currentType != 12) {
			fragment.noticeViewFragment.startDrawing();
		}
		if (fragment.todoFragment != null && fragment.currentType != 13) {
			fragment.todoFragment.reload();
		}
		if (fragment.alarmFragment != null && fragment.currentType != 14) {
			fragment.alarmFragment.onAlarmChanged(-1);
		}
	}
}
