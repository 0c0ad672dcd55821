// Stands in for the app's web API, ad area (see StubServer): the ad slots still running now, and
// the A/B switches.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.ApiHandler;

public class AdApi extends ApiHandler {
    @Override
    public String area() {
        return "ad";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        JsonObject all = data("ads.json").getAsJsonObject();
        switch (path) {
            case "layouts":
                long now = System.currentTimeMillis();
                for (JsonElement dex : all.getAsJsonArray("layouts")) {
                    for (JsonElement slot : dex.getAsJsonObject().getAsJsonArray("layout")) {
                        JsonArray running = new JsonArray();
                        for (JsonElement ad : slot.getAsJsonObject().getAsJsonArray("ads")) {
                            JsonElement stop = ad.getAsJsonObject().get("stopTime");
                            if (stop == null || stop.getAsLong() > now) running.add(ad);
                        }
                        slot.getAsJsonObject().add("ads", running);
                    }
                }
                return ok(all.getAsJsonArray("layouts"));
            case "abtest":
                return ok(all.get("abtest"));
            default:
                throw new Failure("404", "no such path: " + path);
        }
    }
}
