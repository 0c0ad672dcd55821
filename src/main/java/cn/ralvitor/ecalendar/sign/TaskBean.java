/*
 * Holds one credit task (its name, task code, credits, and finished and total counts) and turns a
 * JSON array of them into a list.
 */
package cn.ralvitor.ecalendar.sign;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 一项积分任务 */
public class TaskBean {
    public String name = "";
    public String taskCode = "";
    public int credits;
    public int finishedTimes;
    public int totalTimes;

    /**
     * Missing keys fall back to "" or 0. Malformed JSON or a non-object element stops parsing and
     * returns the tasks read so far, possibly none.
     */
    public static List<TaskBean> parseList(String json) {
        List<TaskBean> list = new ArrayList<>();
        try {
            JSONArray a = new JSONArray(json);
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                TaskBean b = new TaskBean();
                b.name = o.optString("name");
                b.taskCode = o.optString("task_code");
                b.credits = o.optInt("credits");
                b.finishedTimes = o.optInt("finished_times");
                b.totalTimes = o.optInt("total_times");
                list.add(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
