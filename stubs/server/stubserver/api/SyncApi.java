// Stands in for the calendar's sync server: keeps each user's rows and note groups, stamps every
// uploaded row with a rising tx, and answers pages of rows newer than stop_tx, newest first;
// counts a user's stored rows by kind.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.ApiHandler;

public class SyncApi extends ApiHandler {
    static final Map<String, Map<String, JsonObject>> ROWS = new HashMap<>();
    static final Map<String, Map<String, JsonObject>> GROUPS = new HashMap<>();
    static long tx = 1;

    @Override
    public String area() {
        return "sync";
    }

    @Override
    protected synchronized JsonElement answer(String path, Map<String, String> q) throws Failure {
        String uid = String.valueOf(q.get("uid"));
        if (!"v1/upload".equals(path) && !"v1/tongbu".equals(path) && !"v1/counts".equals(path) && !"v1/ugc".equals(path)) throw new Failure("404", "no such path: " + path);
        String token = AccountApi.TOKENS.get(uid);
        if ("v1/upload".equals(path)) {
            JsonObject o = new JsonObject();
            // The uploaded file is not kept: the url is built only from the file parameter's hash
            // and the name, under the reserved .invalid domain, which never resolves, so unlike a
            // real media host the address returned here can never be fetched.
            o.addProperty("url", "http://media.invalid/" + uid + "/" + q.get("file").hashCode() + "/" + q.get("name"));
            o.addProperty("media_id", UUID.randomUUID().toString());
            return ok(o);
        }
        if (token == null || !token.equals(q.get("acctk"))) throw new Failure("1005", "not logged in");
        Map<String, JsonObject> rows = ROWS.computeIfAbsent(uid, k -> new HashMap<>());
        if ("v1/ugc".equals(path)) return ok(null);
        if ("v1/counts".equals(path)) {
            Map<String, Integer> n = new HashMap<>();
            for (JsonObject r : rows.values()) {
                if (r.has("flag") && r.get("flag").getAsInt() == 7) continue;
                n.merge(r.has("type") ? r.get("type").getAsString() : "EVENT", 1, Integer::sum);
            }
            JsonObject c = new JsonObject();
            for (String[] k : new String[][]{{"note", "NOTE"}, {"event", "EVENT"}, {"todo", "TODO"}, {"festival", "FESTIVAL"}, {"notice", "ALERT"}}) {
                c.addProperty(k[0], String.valueOf(n.getOrDefault(k[1], 0)));
            }
            return ok(c);
        }
        Map<String, JsonObject> groups = GROUPS.computeIfAbsent(uid, k -> new HashMap<>());
        JsonArray list = new JsonArray();
        JsonObject d = new JsonObject();
        String cats = q.get("category");
        if (cats != null && !cats.isEmpty()) {
            for (JsonElement e : GSON.fromJson(cats, JsonArray.class)) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("sid").getAsString().isEmpty()) g.addProperty("sid", UUID.randomUUID().toString());
                groups.put(g.get("sid").getAsString(), g);
            }
            JsonArray all = new JsonArray();
            groups.values().forEach(all::add);
            d.add("category", all);
        }
        String data = q.get("data");
        if (data != null && !data.isEmpty()) {
            for (JsonElement e : GSON.fromJson(data, JsonArray.class)) {
                JsonObject r = e.getAsJsonObject();
                String localId = r.remove("id").getAsString();
                if (r.get("sid").getAsString().isEmpty()) r.addProperty("sid", UUID.randomUUID().toString());
                r.addProperty("tx", tx++);
                rows.put(r.get("sid").getAsString(), r);
                JsonObject back = GSON.fromJson(r, JsonObject.class);
                back.addProperty("id", localId);
                list.add(back);
            }
        }
        long stop = parse(q.get("stop_tx"));
        long start = parse(q.get("start_tx"));
        List<JsonObject> newer = new ArrayList<>();
        for (JsonObject r : rows.values()) {
            long t = r.get("tx").getAsLong();
            if (t > stop && (start == 0 || t < start) && !contains(list, r)) newer.add(r);
        }
        newer.sort((a, b) -> Long.compare(b.get("tx").getAsLong(), a.get("tx").getAsLong()));
        int n = Math.max(0, Math.min(newer.size(), 20 - list.size()));
        for (int i = 0; i < n; i++) list.add(newer.get(i));
        d.addProperty("left_num", newer.size() - n);
        d.add("list", list);
        return ok(d);
    }

    private static boolean contains(JsonArray list, JsonObject r) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("sid").equals(r.get("sid"))) return true;
        return false;
    }

    private static long parse(String s) {
        return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
    }
}
