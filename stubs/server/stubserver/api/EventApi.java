// Stands in for the app's web API, open events of the discover tab (see StubServer):
// v1/detail?id= answers the event of data/events.json with that id.
package stubserver.api;

import com.google.gson.JsonElement;

import java.util.Map;

import stubserver.ApiHandler;

public class EventApi extends ApiHandler {
    @Override
    public String area() {
        return "event";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        if (!"v1/detail".equals(path)) throw new Failure("404", "no such path: " + path);
        for (JsonElement e : data("events.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(q.get("id"))) return ok(e);
        }
        throw new Failure("4004", "no such event");
    }
}
