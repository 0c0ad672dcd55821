/*
 * A handler on the main looper that holds the remark editor activity and overrides no message
 * handling.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Looper;

class RemarkHandler extends Handler {
	private final TaskRemarkEditActivity activity;

	RemarkHandler(TaskRemarkEditActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
