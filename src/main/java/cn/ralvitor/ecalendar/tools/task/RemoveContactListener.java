package cn.ralvitor.ecalendar.tools.task;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ContactBean;

/** A tap on a chosen contact takes it off the list. */
class RemoveContactListener implements View.OnClickListener {
	private final SelectContactActivity activity;
	private final ContactBean bean;

	RemoveContactListener(SelectContactActivity activity, ContactBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		bean.isSelected = false;
		activity.selectedContacts.remove(bean);
		activity.handler.sendEmptyMessage(7);
	}
}
