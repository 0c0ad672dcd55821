/*
 * Implements DataListener with an empty body; the fragment passed in is not kept.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.DataListener;

class RecentListenerImpl implements DataListener {
	RecentListenerImpl(NoticeFragment fragment) {
	}
}
