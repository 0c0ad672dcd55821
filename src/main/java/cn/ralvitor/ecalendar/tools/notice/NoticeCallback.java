package cn.ralvitor.ecalendar.tools.notice;

/** Told by a page of the notice tab that its data changed, so the other pages reload. */
public interface NoticeCallback {
	void onNoticeChanged();

	void refresh();
}
