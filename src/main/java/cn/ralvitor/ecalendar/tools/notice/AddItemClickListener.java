/*
 * Maps the tapped grid entry's item id to an editor activity and starts that editor for a new
 * reminder. It passes along the entry's id and title and the activity's year, month and date.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.NoticeItem;
import cn.ralvitor.ecalendar.tools.alarm.AlarmSettingActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskAndImportantMeetingActivity;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;

/** Opens the editor of the tapped reminder kind on the day the grid was opened for. */
class AddItemClickListener implements AdapterView.OnItemClickListener {
    private final NoticeAddActivity2 activity;

    AddItemClickListener(NoticeAddActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // position indexes noticeItems, so the grid must show that list in the same order.
        NoticeItem item = activity.noticeItems.get(position);
        Class<?> editor;
        // Ids 1003 to 1005 share AddFestivalActivity; any id not listed falls to
        // ByTimeNoticeActivity.
        switch (item.id) {
            case 1003:
            case 1004:
            case 1005:
                editor = AddFestivalActivity.class;
                break;
            case 1000:
                editor = TaskAndImportantMeetingActivity.class;
                break;
            case 4001:
                editor = TodoEditActivity.class;
                break;
            case 5001:
                editor = AlarmSettingActivity.class;
                break;
            case 5002:
                editor = MonthCycleActivity.class;
                break;
            case 5017:
                editor = WaterDrugActivity.class;
                break;
            case 5019:
                editor = FlightNoticeActivity.class;
                break;
            default:
                editor = ByTimeNoticeActivity.class;
        }
        Intent intent = new Intent(activity, editor);
        // Every editor receives the same extras whatever its kind, and new is always true.
        intent.putExtra("new", true);
        // The item id goes into both catId and sub_catid.
        intent.putExtra("catId", item.id);
        intent.putExtra("sub_catid", item.id);
        intent.putExtra("title", item.title);
        intent.putExtra("year", activity.year);
        intent.putExtra("month", activity.month);
        intent.putExtra("date", activity.date);
        // Request code 1 is used for every kind, so the code alone does not tell the editors
        // apart.
        activity.startActivityForResult(intent, 1);
    }
}
