// Stands in for the app's web API, family SMS area (see StubServer): each user's relations kept in
// memory, at most 3, each with a known city_key and an 11-digit phone.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.ApiHandler;
import stubserver.CityData;

public class SmsApi extends ApiHandler {
    static final int MAX_RELATIONS = 3;
    private static final Map<String, JsonArray> RELATIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    @Override
    public String area() {
        return "sms";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        JsonArray list = RELATIONS.computeIfAbsent(String.valueOf(q.get("uid")), k -> new JsonArray());
        synchronized (list) {
            switch (path) {
                case "v1/relations":
                    return ok(list);
                case "v1/relation/save":
                    JsonObject r = q.containsKey("relation_id") ? find(list, q.get("relation_id")) : null;
                    if (r == null) {
                        if (q.containsKey("relation_id")) throw new Failure("4002", "unknown relation_id");
                        if (list.size() >= MAX_RELATIONS) throw new Failure("4001", "at most 3 relations");
                    }
                    String phone = String.valueOf(q.get("phone"));
                    if (!phone.matches("1\\d{10}")) throw new Failure("4003", "bad phone: " + phone);
                    if (q.get("user_name") == null || q.get("user_name").trim().isEmpty()) {
                        throw new Failure("4004", "user_name is empty");
                    }
                    CityData.Place city = CityData.find(q.get("city_key"));
                    if (r == null) {
                        r = new JsonObject();
                        r.addProperty("relation_id", NEXT_ID.getAndIncrement());
                        list.add(r);
                    }
                    r.addProperty("user_name", q.get("user_name"));
                    r.addProperty("phone", phone);
                    r.addProperty("city_key", city.key);
                    r.addProperty("city_name", city.name);
                    r.addProperty("relation", q.get("relation"));
                    r.addProperty("send_time", q.containsKey("send_time") ? q.get("send_time") : "09:00");
                    return ok(r);
                case "v1/relation/delete":
                    JsonObject gone = find(list, q.get("relation_id"));
                    if (gone == null) throw new Failure("4002", "unknown relation_id");
                    list.remove(gone);
                    return ok(gone.get("relation_id"));
                default:
                    throw new Failure("404", "no such path: " + path);
            }
        }
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("relation_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
