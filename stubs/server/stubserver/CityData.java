// Stands in for the app's web API (see StubServer): the city list of data/cities.json, indexed by
// key, with the look-ups the city and weather areas share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityData {
    /** A city or district: key, name, its city's key and name, province, country, place. */
    public static class Place {
        public String key, name, cityKey, cityName, prov, provEn, country, adcode;
        public double lat, lon;
        public boolean district;

        public JsonObject toResult() {
            JsonObject o = new JsonObject();
            o.addProperty("cityid", key);
            o.addProperty("name", name);
            o.addProperty("type", district ? "district" : "city");
            o.addProperty("city_level_name", cityName);
            o.addProperty("city_level_id", cityKey);
            o.addProperty("country", country);
            o.addProperty("prov", prov);
            o.addProperty("poi_name", "");
            o.addProperty("prov_en", provEn);
            o.addProperty("upper", district ? cityName : prov);
            return o;
        }
    }

    public static final Map<String, Place> PLACES = new LinkedHashMap<>();

    static {
        JsonObject all = ApiHandler.data("cities.json").getAsJsonObject();
        for (JsonElement p : all.getAsJsonArray("prov_list")) {
            JsonObject prov = p.getAsJsonObject();
            for (JsonElement c : prov.getAsJsonArray("city_list")) {
                JsonObject city = c.getAsJsonObject();
                Place cp = place(city, "city_key", "city_name", prov, null);
                for (JsonElement d : city.getAsJsonArray("district_list")) {
                    place(d.getAsJsonObject(), "district_key", "district_name", prov, cp);
                }
            }
        }
    }

    private static Place place(JsonObject o, String key, String name, JsonObject prov, Place city) {
        Place p = new Place();
        p.key = o.get(key).getAsString();
        p.name = o.get(name).getAsString();
        p.district = city != null;
        p.cityKey = city != null ? city.key : p.key;
        p.cityName = city != null ? city.name : p.name;
        p.prov = prov.get("prov_name").getAsString();
        p.provEn = prov.get("prov_en").getAsString();
        p.country = prov.get("country").getAsString();
        p.adcode = o.get("adcode").getAsString();
        p.lat = o.get("lat").getAsDouble();
        p.lon = o.get("lon").getAsDouble();
        PLACES.put(p.key, p);
        return p;
    }

    /** The place with this key; a Failure with status 2001 when there is none. */
    public static Place find(String key) throws ApiHandler.Failure {
        Place p = key == null ? null : PLACES.get(key);
        if (p == null) {
            throw new ApiHandler.Failure("2001", "unknown city_key: " + key);
        }
        return p;
    }

    public static List<Place> search(String keyword, boolean foreign) {
        List<Place> out = new ArrayList<>();
        for (Place p : PLACES.values()) {
            if ((foreign || "中国".equals(p.country)) && !keyword.isEmpty()
                    && (p.name.contains(keyword) || p.prov.contains(keyword) || p.cityName.contains(keyword))) {
                out.add(p);
            }
        }
        return out;
    }

    /** By adcode, else by district name, else the nearest place within 0.3 degrees. */
    public static Place match(String district, String adcode, double lat, double lon) {
        Place best = null;
        double bestD = 0.09;
        for (Place p : PLACES.values()) {
            if (!p.adcode.isEmpty() && p.adcode.equals(adcode)) return p;
        }
        for (Place p : PLACES.values()) {
            if (district != null && !district.isEmpty() && district.startsWith(p.name)) return p;
            double d = (p.lat - lat) * (p.lat - lat) + (p.lon - lon) * (p.lon - lon);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    public static JsonArray results(List<Place> places) {
        JsonArray a = new JsonArray();
        for (Place p : places) a.add(p.toResult());
        return a;
    }
}
