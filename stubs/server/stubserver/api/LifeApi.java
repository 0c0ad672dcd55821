// Stands in for the community ("life") server (see StubServer): v1/publish stores a post (forum_id,
// nick, content) in memory; v1/threads?forum_id=N lists the stored posts of forum N (0: all), newest first.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ApiHandler;

public class LifeApi extends ApiHandler {
    private static final List<JsonObject> POSTS = new ArrayList<>();

    @Override
    public String area() {
        return "life";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        int forum = Integer.parseInt(q.getOrDefault("forum_id", "0"));
        synchronized (POSTS) {
            if ("v1/publish".equals(path)) {
                if (q.getOrDefault("content", "").isEmpty()) throw new Failure("6001", "empty content");
                JsonObject p = new JsonObject();
                p.addProperty("id", POSTS.size() + 1);
                p.addProperty("forum_id", forum);
                p.addProperty("nick", q.getOrDefault("nick", ""));
                p.addProperty("content", q.get("content"));
                p.addProperty("like_count", 0);
                p.addProperty("comment_count", 0);
                POSTS.add(0, p);
                return ok(p);
            }
            if (!"v1/threads".equals(path)) throw new Failure("404", "no such path: " + path);
            JsonArray list = new JsonArray();
            for (JsonObject p : POSTS) {
                if (forum == 0 || p.get("forum_id").getAsInt() == forum) list.add(p);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return ok(out);
        }
    }
}
