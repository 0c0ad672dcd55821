/*
 * In the custom editor's contact menu, row 0 opens SelectContactActivity with the bean's category
 * and contacts. Row 1 clears the contact from the bean and refreshes the name field.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.ContactPickerDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

/** The birthday's contact: 0 picks another, 1 removes it from the bean and the name field. */
class ContactSelectListener implements AdapterView.OnItemClickListener {
	private final CustomNoticeActivity activity;
	private final ContactPickerDialog dialog;

	ContactSelectListener(CustomNoticeActivity activity, ContactPickerDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog closes before either action.
		dialog.dismiss();
		if (position == 0) {
			Intent intent = new Intent(activity, SelectContactActivity.class);
			intent.putExtra("catid", String.valueOf(activity.noticeBean.catId));
			intent.putExtra("contacts", activity.noticeBean.getContactlJsonArray() + "");
			activity.startActivityForResult(intent, activity.contactRequestCode);
		} else if (position == 1) {
			// Records the name field's text and the bean's name as they were before the contact is
			// cleared.
			activity.prevContent = activity.nameEdit.getText().toString();
			activity.prevContactName = activity.noticeBean.name;
			// getContact is handed an empty value, then fillContactName rewrites the field from
			// the bean.
			activity.noticeBean.getContact("");
			activity.fillContactName();
		}
	}
}
