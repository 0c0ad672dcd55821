package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

/** A checklist row; Delete on an empty row asks the screen (message 1) to remove it. */
public class TodoItemView extends NewTodoItemView implements View.OnKeyListener {
    private final TodoActivity activity;

    public TodoItemView(TodoActivity activity, Context context, Handler handler) {
        super(context, handler);
        this.activity = activity;
        contentEdit.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        activity.activeItem = this;
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && getContent().length() == 0) {
            handler.obtainMessage(1, this).sendToTarget();
            return true;
        }
        return false;
    }
}
