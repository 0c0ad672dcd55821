// Stands in for the calendar's credits server: the daily tasks of a logged-in user (token checked
// against AccountApi) with how often each was done today.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import stubserver.ApiHandler;

public class CreditsApi extends ApiHandler {
    private static final String[][] TASKS = {{"ZHWNL_CHECKIN", "每日签到", "5", "1"}, {"ZHWNL_SHARE", "分享", "5", "3"}, {"ZHWNL_COMMENT", "评论", "2", "3"}};
    private static final Map<String, Integer> DONE = new HashMap<>();

    @Override
    public String area() {
        return "credits";
    }

    @Override
    protected synchronized JsonElement answer(String path, Map<String, String> q) throws Failure {
        String uid = String.valueOf(q.get("uid"));
        if (!String.valueOf(AccountApi.TOKENS.get(uid)).equals(q.get("acctk"))) throw new Failure("1006", "not logged in");
        String day = uid + "/" + LocalDate.now() + "/";
        if ("v1/done".equals(path)) {
            for (String[] t : TASKS) {
                if (t[0].equals(q.get("task_code"))) DONE.put(day + t[0], Math.min(Integer.parseInt(t[3]), DONE.getOrDefault(day + t[0], 0) + 1));
            }
        } else if (!"v1/tasks".equals(path)) {
            throw new Failure("404", "no such path: " + path);
        }
        JsonArray list = new JsonArray();
        for (String[] t : TASKS) {
            JsonObject o = new JsonObject();
            o.addProperty("task_code", t[0]);
            o.addProperty("name", t[1]);
            o.addProperty("credits", Integer.parseInt(t[2]));
            o.addProperty("total_times", Integer.parseInt(t[3]));
            o.addProperty("finished_times", DONE.getOrDefault(day + t[0], 0));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }
}
