// Stands in for the app's web API, update area (see StubServer): v1/check answers the newest
// release of data/skins.json for the package, with the address of its file; a version_code that
// is not a number is refused. The app compares the version codes itself.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

import stubserver.ApiHandler;

public class UpdateApi extends ApiHandler {
    private static final ThreadLocal<String> BASE = new ThreadLocal<>();

    @Override
    public String area() {
        return "update";
    }

    @Override
    public void handle(HttpExchange ex) {
        BASE.set("http://" + ex.getRequestHeaders().getFirst("Host") + "/update/");
        super.handle(ex);
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        if (!"v1/check".equals(path)) throw new Failure("404", "no such path: " + path);
        String code = q.get("version_code");
        if (code == null || !code.matches("\\d+") || q.get("pkg") == null) throw new Failure("2001", "bad version_code or pkg");
        JsonArray releases = data("skins.json").getAsJsonObject().getAsJsonArray("releases");
        JsonObject newest = null;
        for (JsonElement e : releases) {
            JsonObject r = e.getAsJsonObject();
            if (newest == null || r.get("version_code").getAsInt() > newest.get("version_code").getAsInt()) newest = r;
        }
        newest.addProperty("url", BASE.get() + "file/" + newest.remove("file").getAsString());
        return ok(newest);
    }
}
