// Stands in for the app's web API, feedback area (see StubServer): keeps each non-empty feedback
// text of at most 500 characters in memory and answers its id.
package stubserver.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ApiHandler;

public class FeedbackApi extends ApiHandler {
    private static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    @Override
    public String area() {
        return "feedback";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        if (!"v1/submit".equals(path)) throw new Failure("404", "no such path: " + path);
        String content = q.get("content");
        if (content == null || content.trim().isEmpty() || content.length() > 500) {
            throw new Failure("5001", "content must be 1 to 500 characters");
        }
        RECEIVED.add(content);
        return ok(new JsonPrimitive("fb_" + RECEIVED.size()));
    }
}
