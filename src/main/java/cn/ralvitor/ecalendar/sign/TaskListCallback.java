/*
 * Relays TaskManager's task result to TodayTaskActivity's handler. Message 1 carries the list
 * array as a JSON string; message 0 means there was no data or no list array.
 */
package cn.ralvitor.ecalendar.sign;

import org.json.JSONObject;

/** 任务列表到了交给界面 (消息 1, obj 为列表 JSON); 没有列表时消息 0 */
class TaskListCallback implements TaskManager.Callback {
    private final TodayTaskActivity activity;

    TaskListCallback(TodayTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject data) {
        if (data == null || data.optJSONArray("list") == null) activity.handler.sendEmptyMessage(0);
        else activity.handler.obtainMessage(1, data.optJSONArray("list").toString()).sendToTarget();
    }
}
