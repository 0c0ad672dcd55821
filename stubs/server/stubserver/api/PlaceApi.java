// Stands in for the map service's place search (see StubServer): v1/search?query=&region=&page= lists,
// ten a page, the cities and districts of the data set whose names hold the query (only those of the
// city with key region when there is one), each as {name, address, detailAddress, x: lat, y: lon}.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import stubserver.ApiHandler;
import stubserver.CityData;

public class PlaceApi extends ApiHandler {
    @Override
    public String area() {
        return "place";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        if (!"v1/search".equals(path)) throw new Failure("404", "no such path: " + path);
        String region = q.getOrDefault("region", "");
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        List<CityData.Place> found = CityData.search(q.getOrDefault("query", "").trim(), true);
        found.removeIf(p -> CityData.PLACES.containsKey(region) && !region.equals(p.cityKey));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            CityData.Place p = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("name", p.name);
            o.addProperty("address", p.prov + p.cityName + (p.district ? p.name : ""));
            o.addProperty("detailAddress", p.country + p.prov + p.cityName + (p.district ? p.name : ""));
            o.addProperty("x", p.lat);
            o.addProperty("y", p.lon);
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("has_more", found.size() > page * 10 ? 1 : 0);
        return ok(out);
    }
}
