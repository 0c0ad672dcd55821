// Stands in for the app's web API, calendar area (see StubServer): the holiday update of
// data/calendar.json and the 24 solar terms of the requested year, their times computed from the
// sun's apparent longitude. Both answer without the {status, desc, data} envelope.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import stubserver.ApiHandler;

public class CalendarApi extends ApiHandler {
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸", ZHI = "子丑寅卯辰巳午未申酉戌亥";

    @Override
    public String area() {
        return "calendar";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        switch (path) {
            case "v1/holidays":
                year(q.get("date"), 8);
                return holidays();
            case "v1/solar_terms":
                return terms(year(q.get("year"), 4));
            default:
                throw new Failure("404", "no such path: " + path);
        }
    }

    /** The year of a yyyy or yyyyMMdd value of that length. */
    private static int year(String s, int length) throws Failure {
        if (s == null || s.length() != length || !s.matches("\\d+")) {
            throw new Failure("2001", "bad date: " + s);
        }
        return Integer.parseInt(s.substring(0, 4));
    }

    /** The data set's holiday update (holidays, national holidays, festivals); the date must be yyyyMMdd. */
    private static JsonObject holidays() {
        JsonObject all = data("calendar.json").getAsJsonObject();
        all.remove("solar_terms");
        return all;
    }

    /** Terms from 小寒 to 冬至; term i is where the sun's longitude reaches 285 + 15 i degrees. */
    private static JsonArray terms(int year) {
        JsonArray info = data("calendar.json").getAsJsonObject().getAsJsonArray("solar_terms");
        JsonArray out = new JsonArray();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        for (int i = 0; i < 24; i++) {
            c.clear();
            c.setTimeInMillis(Math.round((termJd(year, i) - 2440587.5) * 86400000L));
            JsonObject src = info.get(i).getAsJsonObject();
            JsonObject t = new JsonObject();
            t.add("disp_name", src.get("name"));
            t.addProperty("date", String.format("%02d月%02d日", c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)));
            t.addProperty("time", String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
            int y = i < 2 ? year - 1 : year;
            t.addProperty("nl_year", "" + GAN.charAt(Math.floorMod(y - 4, 10)) + ZHI.charAt(Math.floorMod(y - 4, 12)) + "年");
            t.add("short_desc", src.get("desc"));
            t.addProperty("bg_pic", "");
            JsonObject tag = new JsonObject();
            tag.addProperty("title", "天气特点");
            tag.add("value", src.get("feature"));
            JsonArray tags = new JsonArray();
            tags.add(tag);
            JsonArray detail = new JsonArray();
            detail.add(src.get("desc"));
            JsonObject card = new JsonObject();
            card.add("title", src.get("name"));
            card.add("detail", detail);
            card.add("tags", tags);
            JsonArray cards = new JsonArray();
            cards.add(card);
            t.add("cards", cards);
            out.add(t);
        }
        return out;
    }

    private static double termJd(int year, int i) {
        double target = (285 + 15 * i) % 360;
        double jd = 2451544.5 + 365.2422 * (year - 2000) + 4 + 15.2184 * i;
        for (int k = 0; k < 6; k++) {
            double d = target - sunLongitude(jd);
            d -= 360 * Math.floor((d + 180) / 360);
            jd += d / 360 * 365.2422;
        }
        return jd;
    }

    /** Apparent longitude in degrees (Meeus, low precision). */
    private static double sunLongitude(double jd) {
        double t = (jd - 2451545) / 36525;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double l = 280.46646 + 36000.76983 * t + 0.0003032 * t * t + c
                - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * t));
        return l - 360 * Math.floor(l / 360);
    }
}
