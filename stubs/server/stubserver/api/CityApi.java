// Stands in for the app's web API, city area (see StubServer): hot cities, keyword search,
// matching a located place to a city, and the province/city/district list.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.ApiHandler;
import stubserver.CityData;

public class CityApi extends ApiHandler {
    @Override
    public String area() {
        return "city";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        switch (path) {
            case "v1/search":
                if ("hotV2".equals(q.get("type"))) {
                    JsonObject all = data("cities.json").getAsJsonObject();
                    JsonObject hot = new JsonObject();
                    hot.add("hot_national", CityData.results(places(all.getAsJsonArray("hot_national"))));
                    hot.add("hot_international", CityData.results(places(all.getAsJsonArray("hot_international"))));
                    return ok(hot);
                }
                String keyword = q.get("keyword");
                if (keyword == null || keyword.trim().isEmpty()) {
                    throw new Failure("2004", "keyword is empty");
                }
                return ok(CityData.results(CityData.search(keyword.trim(), "true".equals(q.get("foreign")))));
            case "v1/match":
                CityData.Place p = CityData.match(q.get("district"), q.get("adcode"),
                        number(q.get("lat")), number(q.get("lon")));
                if (p == null) {
                    throw new Failure("2003", "no city near this place");
                }
                return ok(CityData.results(Collections.singletonList(p)));
            case "v1/list":
                JsonObject list = data("cities.json").getAsJsonObject();
                list.remove("hot_national");
                list.remove("hot_international");
                if ("1".equals(q.get("index"))) {
                    list.remove("prov_list");
                }
                return ok(list);
            default:
                throw new Failure("404", "no such path: " + path);
        }
    }

    private static List<CityData.Place> places(JsonArray keys) throws Failure {
        List<CityData.Place> out = new ArrayList<>();
        for (JsonElement k : keys) out.add(CityData.find(k.getAsString()));
        return out;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
