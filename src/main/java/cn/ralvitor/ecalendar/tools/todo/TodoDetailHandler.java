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
    private final TodoDetailActivity activity;

    TodoDetailHandler(TodoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.adapter == null) {
                    activity.adapter = new TodoListAdapter(activity);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                activity.titleText.setText(activity.todoItem.title);
                activity.doneImage.setImageResource(activity.todoItem.isDone == 1 ? R.drawable.check_box_sel : R.drawable.check_box_bg);
                activity.importantImage.setSelected(activity.todoItem.important == 1);
                activity.layoutRingTime.setVisibility(activity.todoItem.isRing > 0 ? View.VISIBLE : View.GONE);
                activity.selectDateText.setText(activity.formatDate(activity.selYear, activity.selMonth, activity.selDate, activity.isNormal == 1));
                activity.selectTimeText.setText(CalendarUtils.formatTime(activity.selHour, activity.selMinute));
                break;
            case 7:
            case 8:
                if (msg.arg1 == 3) {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("index", activity.index).putExtra("action", "delete"));
                    activity.finish();
                } else {
                    // These are queued rather than run inline, so both redraws happen after this
                    // message, in the order 0 then 2.
                    sendEmptyMessage(0);
                    sendEmptyMessage(2);
                }
                break;
            default:
                break;
        }
    }
}
