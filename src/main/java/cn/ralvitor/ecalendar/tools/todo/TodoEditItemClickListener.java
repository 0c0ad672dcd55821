package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.refactoring.bean.data.DataTodoBean;

/** A tap on a sub-item puts its text back on the edit line and takes it out of the list. */
class TodoEditItemClickListener implements AdapterView.OnItemClickListener {
	private final TodoEditActivity activity;

	TodoEditItemClickListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - activity.listView.getHeaderViewsCount();
		if (index < 0 || index >= activity.todoRecord.todoBean.list.size()) {
			return;
		}
		DataTodoBean.DataSubToDoBean item = activity.todoRecord.todoBean.list.remove(index);
		activity.contentEdit.setText(item.text);
		activity.contentEdit.setSelection(item.text.length());
		activity.contentEdit.requestFocus();
		activity.isModified = true;
		activity.handler.sendEmptyMessage(0);
	}
}
