// Stands in for the app's web API, weather area (see StubServer): a city's weather, its 40-day
// holiday and climate outlook, its history on a date, and the typhoon. Dates and times are set
// from the request's day, so the data in data/weather fits any day the tests run on. The weather's
// background pictures are those the picture area serves.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import stubserver.ApiHandler;
import stubserver.CityData;
import stubserver.StubServer;

/**
 * Fills the place's data/weather file with times taken from the clock: forecast15 starts
 * yesterday, hourly entries start this hour, and two past hours are copies of the first hour
 * carrying the observed temperature and type. The 40-day outlook reuses forecast15 from today on
 * and fills later days with climate.json month normals shifted by -2 to +2 through a hash of key
 * and date. It then counts rain types 4..10, snow types 13 and up, rising and falling highs, and
 * the integer mean high. Forecast flags each day after today whose high, low or day-to-day change
 * of the high meets a sent threshold, and it lists the climate.json holidays whose MMdd falls in
 * the 40 days. History parses a strict yyyyMMdd that defaults to a year back, refuses dates less
 * than a day or more than 3×366 days old, and answers a normal day beside today and yesterday.
 * Typhoon route points are dated every six hours back from now, and the typhoon joins the weather
 * only for cities listed in typhoon.json.
 */
public class WeatherApi extends ApiHandler {
    private static final long DAY = 24 * 3600 * 1000L;
    private static final int PAST_HOURS = 2;

    @Override
    public String area() {
        return "weather";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        CityData.Place place = CityData.find(q.get("city_key"));
        long now = System.currentTimeMillis();
        switch (path) {
            case "v1/weathers":
                return ok(weathers(place, now));
            case "v1/forecast":
                return ok(forecast(place, q, now));
            case "v1/history":
                return ok(history(place, q.get("history_date"), now));
            case "v1/typhoon":
                return ok(typhoon(now));
            default:
                throw new Failure("404", "no such path: " + path);
        }
    }

    private static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    private static JsonObject weathers(CityData.Place place, long now) {
        JsonObject w = data("weather/" + place.cityKey + ".json").getAsJsonObject();
        JsonObject meta = w.getAsJsonObject("meta");
        meta.addProperty("city", place.name);
        meta.addProperty("citykey", place.key);
        meta.addProperty("up_time", fmt(now, "HH:mm"));
        meta.addProperty("up_date", fmt(now, "yyyyMMdd"));
        w.getAsJsonObject("observe").addProperty("up_time", fmt(now, "HH:mm"));
        w.addProperty("forecast_up_time", fmt(now, "HH:mm"));
        w.addProperty("hourfc_up_date", fmt(now, "yyyyMMddHHmm"));
        JsonArray days = w.getAsJsonArray("forecast15");
        for (int i = 0; i < days.size(); i++) {
            days.get(i).getAsJsonObject().addProperty("date", fmt(now + (i - 1) * DAY, "yyyyMMdd"));
        }
        JsonArray hours = w.getAsJsonArray("hourfc");
        for (int i = 0; i < hours.size(); i++) {
            hours.get(i).getAsJsonObject().addProperty("time", fmt(now + i * 3600_000L, "yyyyMMddHH00"));
        }
        // the past hours as observed now, then the forecast hours
        JsonObject observe = w.getAsJsonObject("observe");
        JsonArray past = new JsonArray();
        for (int i = PAST_HOURS; i > 0; i--) {
            JsonObject h = hours.get(0).getAsJsonObject().deepCopy();
            h.addProperty("history", 1);
            h.addProperty("time", fmt(now - i * 3600_000L, "yyyyMMddHH00"));
            h.addProperty("wthr", observe.get("temp").getAsInt());
            h.addProperty("type", observe.get("type").getAsInt());
            h.addProperty("type_desc", observe.get("wthr").getAsString());
            past.add(h);
        }
        past.addAll(hours.deepCopy());
        w.add("hourfc_history", past);
        observe.add("pics", pics(place, now));
        JsonArray minutes = w.getAsJsonObject("minute_precipitation").getAsJsonArray("datas");
        for (int i = 0; i < minutes.size(); i++) {
            minutes.get(i).getAsJsonObject().addProperty("time", now + i * 600_000L);
        }
        w.getAsJsonArray("jieqi").get(0).getAsJsonObject().addProperty("date", fmt(now + 6 * DAY, "yyyyMMdd"));
        w.getAsJsonArray("moon_phases").get(0).getAsJsonObject().addProperty("date", fmt(now, "yyyyMMdd"));
        for (JsonElement a : w.getAsJsonArray("alarms")) {
            a.getAsJsonObject().addProperty("pub_time", fmt(now, "yyyy-MM-dd 08:00"));
        }
        JsonObject f40 = new JsonObject();
        JsonArray d40 = forty(place, now);
        int rain = 0, snow = 0, up = 0, down = 0, sum = 0;
        for (int i = 0; i < d40.size(); i++) {
            JsonObject d = d40.get(i).getAsJsonObject();
            int type = d.getAsJsonObject("day").get("type").getAsInt();
            rain += type >= 4 && type <= 10 ? 1 : 0;
            snow += type >= 13 ? 1 : 0;
            int high = d.get("high").getAsInt();
            sum += high;
            if (i > 0) {
                int prev = d40.get(i - 1).getAsJsonObject().get("high").getAsInt();
                up += high > prev ? 1 : 0;
                down += high < prev ? 1 : 0;
            }
        }
        f40.add("datas", d40);
        f40.addProperty("rain_days", rain);
        f40.addProperty("snow_days", snow);
        f40.addProperty("water_days", rain + snow);
        f40.addProperty("up_days", up);
        f40.addProperty("down_days", down);
        f40.addProperty("average_temp", sum / d40.size());
        f40.addProperty("tips", "未来40天有" + (rain + snow) + "天降水");
        w.add("forecast40_v2", f40);
        if (typhoonCities().contains(new com.google.gson.JsonPrimitive(place.cityKey))) {
            w.add("typhoon", typhoon(now));
        }
        return w;
    }

    /**
     * Three background pictures of data/pictures.json for each time of day (time_type 1..4), picked
     * by the place's key, and the time of day now.
     */
    private static JsonObject pics(CityData.Place place, long now) {
        int hour = Integer.parseInt(fmt(now, "H"));
        JsonObject pics = new JsonObject();
        pics.addProperty("time_type", hour >= 5 && hour < 8 ? 1 : hour >= 8 && hour < 17 ? 2 : hour >= 17 && hour < 19 ? 3 : 4);
        String[] names = {"morning", "day", "evening", "night"};
        JsonArray all = data("pictures.json").getAsJsonObject().getAsJsonArray("pictures");
        for (int type = 1; type <= 4; type++) {
            JsonArray ofType = new JsonArray();
            for (JsonElement e : all) {
                if (e.getAsJsonObject().get("time_type").getAsInt() == type) ofType.add(e);
            }
            JsonArray list = new JsonArray();
            int start = Math.floorMod(place.key.hashCode(), ofType.size());
            for (int i = 0; i < Math.min(3, ofType.size()); i++) {
                JsonElement id = ofType.get((start + i) % ofType.size()).getAsJsonObject().get("pic_id");
                JsonObject pic = new JsonObject();
                pic.add("pic_id", id);
                pic.addProperty("url", StubServer.start().url() + "picture/file/" + id.getAsString() + ".jpg");
                list.add(pic);
            }
            pics.add(names[type - 1], list);
        }
        return pics;
    }

    /** Days today..today+39: the 15-day forecast, then the month's normals. */
    private static JsonArray forty(CityData.Place place, long now) {
        JsonArray f15 = data("weather/" + place.cityKey + ".json").getAsJsonObject().getAsJsonArray("forecast15");
        JsonArray out = new JsonArray();
        for (int i = 0; i < 40; i++) {
            long t = now + i * DAY;
            JsonObject d = i + 1 < f15.size() ? f15.get(i + 1).getAsJsonObject() : normal(place, t);
            d.addProperty("date", fmt(t, "yyyyMMdd"));
            out.add(d);
        }
        return out;
    }

    /** The app's weather texts by type, for the types the normals use. */
    private static final String[] TYPE_TEXTS = {"无", "晴", "多云", "阴", "阵雨", "雷阵雨", "雨夹雪", "小雨", "中雨", "大雨"};

    /** The normal day for this city on day t, varied a little by date. */
    private static JsonObject normal(CityData.Place place, long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        JsonArray m = data("climate.json").getAsJsonObject().getAsJsonObject("normals")
                .getAsJsonArray(place.cityKey).get(c.get(Calendar.MONTH)).getAsJsonArray();
        int vary = Math.floorMod((place.key + fmt(t, "yyyyMMdd")).hashCode(), 5) - 2;
        JsonObject dn = new JsonObject();
        dn.addProperty("type", m.get(2).getAsInt());
        dn.addProperty("wthr", TYPE_TEXTS[m.get(2).getAsInt()]);
        JsonObject d = new JsonObject();
        d.add("day", dn);
        d.add("night", dn);
        d.addProperty("high", m.get(0).getAsInt() + vary);
        d.addProperty("low", m.get(1).getAsInt() + vary);
        d.addProperty("date", fmt(t, "yyyyMMdd"));
        return d;
    }

    private static JsonObject forecast(CityData.Place place, Map<String, String> q, long now) {
        JsonArray d40 = forty(place, now);
        JsonObject out = new JsonObject();
        JsonObject cfg = new JsonObject();
        JsonArray sections = new JsonArray();
        // Every threshold is answered, the one sent or else its default; only sent ones are checked.
        String[][] kinds = {{"climate_heat", "heat", "高温", "28"}, {"climate_cold", "cold", "低温", "3"},
                {"climate_incr", "incr", "升温", "3"}, {"climate_decr", "decr", "降温", "3"}};
        for (String[] k : kinds) {
            String v = q.get(k[0]);
            int limit = Integer.parseInt(v == null ? k[3] : v);
            cfg.addProperty(k[1], limit);
            if (v == null) continue;
            JsonArray items = new JsonArray();
            int first = -1;
            for (int i = 1; i < d40.size(); i++) {
                JsonObject d = d40.get(i).getAsJsonObject();
                int high = d.get("high").getAsInt();
                int change = high - d40.get(i - 1).getAsJsonObject().get("high").getAsInt();
                boolean hit = k[1].equals("heat") ? high >= limit : k[1].equals("cold") ? d.get("low").getAsInt() <= limit
                        : k[1].equals("incr") ? change >= limit : -change >= limit;
                if (hit) {
                    first = first < 0 ? i : first;
                    items.add(item(d, now + i * DAY));
                }
            }
            if (first >= 0) {
                sections.add(section(k[2], first, items));
            }
        }
        JsonObject climate = new JsonObject();
        climate.addProperty("heading", "气候变化提醒");
        climate.add("sections", sections);
        JsonArray hs = new JsonArray();
        for (JsonElement h : data("climate.json").getAsJsonObject().getAsJsonArray("holidays")) {
            JsonArray a = h.getAsJsonArray();
            for (int i = 0; i < d40.size(); i++) {
                if (fmt(now + i * DAY, "MMdd").equals(a.get(1).getAsString())) {
                    JsonArray items = new JsonArray();
                    for (int j = i; j < Math.min(d40.size(), i + a.get(2).getAsInt()); j++) {
                        items.add(item(d40.get(j).getAsJsonObject(), now + j * DAY));
                    }
                    hs.add(section(a.get(0).getAsString(), i, items));
                }
            }
        }
        JsonObject holiday = new JsonObject();
        holiday.addProperty("heading", "节假日天气");
        holiday.add("sections", hs);
        if ("1".equals(q.get("holiday"))) out.add("holiday", holiday);
        if ("1".equals(q.get("climate"))) out.add("climate", climate);
        out.add("climate_config", cfg);
        return out;
    }

    private static JsonObject item(JsonObject d, long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        JsonObject o = new JsonObject();
        o.addProperty("date_id", d.get("date").getAsString());
        o.addProperty("weather_code", d.getAsJsonObject("day").get("type").getAsInt());
        o.addProperty("weather_text", d.getAsJsonObject("day").get("wthr").getAsString());
        o.addProperty("high", d.get("high").getAsInt());
        o.addProperty("low", d.get("low").getAsInt());
        o.addProperty("day_of_week", c.get(Calendar.DAY_OF_WEEK));
        return o;
    }

    private static JsonObject section(String name, int inDays, JsonArray items) {
        JsonObject s = new JsonObject();
        s.addProperty("name", name);
        s.addProperty("in_days", inDays);
        s.addProperty("remark", inDays == 0 ? "今天" : inDays + "天后");
        s.add("items", items);
        return s;
    }

    /** target_day on the given date (default: a year ago), today and yesterday. */
    private static JsonObject history(CityData.Place place, String date, long now) throws Failure {
        long target = now - 365 * DAY;
        if (date != null && !date.isEmpty()) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                f.setLenient(false);
                target = f.parse(date).getTime();
            } catch (Exception e) {
                throw new Failure("2002", "bad history_date: " + date);
            }
        }
        if (target > now - DAY || target < now - 3 * 366 * DAY) {
            throw new Failure("2002", "no history on " + date);
        }
        JsonArray f15 = weathers(place, now).getAsJsonArray("forecast15");
        JsonObject h = new JsonObject();
        h.add("target_day", normal(place, target));
        h.add("today", f15.get(1));
        h.add("yesterday", f15.get(0));
        return h;
    }

    private static JsonArray typhoonCities() {
        return data("typhoon.json").getAsJsonObject().getAsJsonArray("cities");
    }

    private static JsonObject typhoon(long now) {
        JsonObject t = data("typhoon.json").getAsJsonObject().getAsJsonObject("typhoon");
        for (JsonElement a : t.getAsJsonArray("actives")) {
            JsonArray routes = a.getAsJsonObject().getAsJsonArray("routes");
            for (int i = 0; i < routes.size(); i++) {
                routes.get(i).getAsJsonObject().addProperty("timestamp", now - (routes.size() - 1 - i) * 6 * 3600_000L);
            }
            a.getAsJsonObject().getAsJsonObject("current").addProperty("timestamp", now);
            for (JsonElement e : a.getAsJsonObject().getAsJsonArray("events")) {
                e.getAsJsonObject().addProperty("date", fmt(now, "yyyy-MM-dd"));
            }
        }
        for (JsonElement e : t.getAsJsonArray("latest_events")) {
            e.getAsJsonObject().addProperty("date", fmt(now, "yyyy-MM-dd"));
        }
        return t;
    }
}
