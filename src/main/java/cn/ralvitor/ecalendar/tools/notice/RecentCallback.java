/*
 * Implements AdapterListener with an empty body; the fragment passed in is not kept.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.AdapterListener;

class RecentCallback implements AdapterListener {
	RecentCallback(NoticeFragment fragment) {
	}
}
