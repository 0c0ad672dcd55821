package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.refactoring.bean.data.DataTodoBean;

/** Ticks a sub-item; the todo is done once all its sub-items are. */
class SubItemCheckListener implements View.OnClickListener {
	private final TodoEditActivity.TodoItemAdapter adapter;

	SubItemCheckListener(TodoEditActivity.TodoItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		TodoEditActivity activity = (TodoEditActivity) v.getContext();
		DataTodoBean todo = activity.todoRecord.todoBean;
		DataTodoBean.DataSubToDoBean item = todo.list.get((Integer) v.getTag());
		item.done = 1 - item.done;
		// AND over all the flags: 1, 1, 0 gives 0, and only all 1 gives 1.
		int done = 1;
		for (DataTodoBean.DataSubToDoBean sub : todo.list) {
			done &= sub.done;
		}
		todo.isDone = done;
		activity.isModified = true;
		activity.handler.sendEmptyMessage(0);
	}
}
