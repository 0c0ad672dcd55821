package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/** Keeps the todo; the dialog closes itself. */
class DeleteCancelListener implements View.OnClickListener {
    DeleteCancelListener(TodoDetailActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
