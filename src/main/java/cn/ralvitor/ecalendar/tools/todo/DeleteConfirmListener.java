package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/** Deletes the todo (page 3); the handler then closes the screen. */
class DeleteConfirmListener implements View.OnClickListener {
    private final TodoDetailActivity a;

    DeleteConfirmListener(TodoDetailActivity activity) {
        a = activity;
    }

    @Override
    public void onClick(View v) {
        TodoDetailActivity.callUpdateSubItem(a, null, 3, 0);
    }
}
