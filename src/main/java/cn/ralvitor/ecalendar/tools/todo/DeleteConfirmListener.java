package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/** Deletes the todo (page 3); the handler then closes the screen. */
class DeleteConfirmListener implements View.OnClickListener {
    private final TodoDetailActivity activity;

    DeleteConfirmListener(TodoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TodoDetailActivity.callUpdateSubItem(activity, null, 3, 0);
    }
}
