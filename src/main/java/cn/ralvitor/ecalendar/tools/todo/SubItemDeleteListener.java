/*
 * Removes the sub-item at the index stored in the clicked view's tag and redraws the list.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

class SubItemDeleteListener implements View.OnClickListener {
	private final TodoEditActivity.TodoItemAdapter adapter;

	SubItemDeleteListener(TodoEditActivity.TodoItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		TodoEditActivity activity = (TodoEditActivity) v.getContext();
		// Unboxing to int selects remove by index rather than remove by object.
		activity.todoRecord.todoBean.list.remove((int) (Integer) v.getTag());
		activity.isModified = true;
		adapter.notifyDataSetChanged();
	}
}
