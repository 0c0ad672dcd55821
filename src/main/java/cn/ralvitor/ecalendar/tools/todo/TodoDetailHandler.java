package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * 0 redraws the sub items, 2 the todo's title, ticks and ring time; 7 and 8 follow a saved
 * change (page 3, a deletion, closes the screen).
 */
class TodoDetailHandler extends Handler {
    private final TodoDetailActivity a;

    TodoDetailHandler(TodoDetailActivity activity) {
        a = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (a.adapter == null) {
                    a.adapter = new TodoListAdapter(a);
                    a.listView.setAdapter(a.adapter);
                } else {
                    a.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                a.titleText.setText(a.todoItem.title);
                a.doneImage.setImageResource(a.todoItem.isDone == 1 ? R.drawable.check_box_sel : R.drawable.check_box_bg);
                a.importantImage.setSelected(a.todoItem.important == 1);
                a.layoutRingTime.setVisibility(a.todoItem.isRing > 0 ? View.VISIBLE : View.GONE);
                a.selectDateText.setText(a.formatDate(a.selYear, a.selMonth, a.selDate, a.isNormal == 1));
                a.selectTimeText.setText(CalendarUtils.formatTime(a.selHour, a.selMinute));
                break;
            case 7:
            case 8:
                if (msg.arg1 == 3) {
                    a.setResult(Activity.RESULT_OK, new Intent().putExtra("index", a.index).putExtra("action", "delete"));
                    a.finish();
                } else {
                    sendEmptyMessage(0);
                    sendEmptyMessage(2);
                }
                break;
            default:
                break;
        }
    }
}
