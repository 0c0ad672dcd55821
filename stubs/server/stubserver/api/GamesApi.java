// Stands in for the game centre's list server (see StubServer): v1/index answers the featured games
// and the categories of data/games.json; v1/list?cat=&page= one category's
// games, 2 a page. Each game's actionUrl points at its package on the market host (MarketApi).
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

import stubserver.ApiHandler;

public class GamesApi extends ApiHandler {
    private static final int PAGE_SIZE = 2;
    private static final ThreadLocal<String> BASE = new ThreadLocal<>();

    @Override
    public String area() {
        return "games";
    }

    @Override
    public void handle(HttpExchange ex) {
        BASE.set("http://" + ex.getRequestHeaders().getFirst("Host") + "/");
        super.handle(ex);
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        JsonObject all = data("games.json").getAsJsonObject();
        JsonArray featured = new JsonArray(), inCat = new JsonArray();
        for (JsonElement e : all.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("actionUrl", BASE.get() + "market/file/" + g.get("pkg").getAsString() + ".apk?size=" + g.remove("bytes").getAsInt());
            g.addProperty("icon", "");
            g.addProperty("images", "");
            if (g.remove("featured").getAsBoolean()) featured.add(g);
            if (g.get("cat").getAsString().equals(q.get("cat"))) inCat.add(g);
        }
        if ("v1/index".equals(path)) {
            JsonObject o = new JsonObject();
            o.add("featured", featured);
            o.add("categories", all.get("categories"));
            return ok(o);
        }
        if (!"v1/list".equals(path)) throw new Failure("404", "no such path: " + path);
        if (inCat.size() == 0) throw new Failure("2002", "no such category");
        int page;
        try {
            page = Integer.parseInt(q.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            throw new Failure("2001", "bad page");
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < inCat.size() && i < page * PAGE_SIZE; i++) list.add(inCat.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.addProperty("count", inCat.size());
        o.add("data", list);
        return ok(o);
    }
}
