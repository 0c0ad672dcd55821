// Stands in for the app's web API, flight area (see StubServer): a flight's day, from the
// timetable in data/flights.json (departure and arrival clock times, Beijing time; an arrival
// before the departure lands the next day), and its status by the time now: 计划, 起飞 or 到达.
package stubserver.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import stubserver.ApiHandler;

public class FlightApi extends ApiHandler {
    @Override
    public String area() {
        return "flight";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        if (!"v1/info".equals(path)) throw new Failure("404", "no such path: " + path);
        String date = q.get("date");
        if (date == null || !date.matches("\\d{8}")) throw new Failure("2001", "bad date: " + date);
        JsonElement f = data("flights.json").getAsJsonObject().get(String.valueOf(q.get("fno")).toUpperCase());
        if (f == null) throw new Failure("404", "no such flight: " + q.get("fno"));
        JsonObject gn = f.getAsJsonObject();
        long start = at(date, gn.remove("s_time").getAsString());
        long end = at(date, gn.remove("e_time").getAsString());
        gn.addProperty("fno", q.get("fno").toUpperCase());
        gn.addProperty("s_time", start);
        if (end < start) end += 86400000L;
        gn.addProperty("e_time", end);
        long now = System.currentTimeMillis();
        gn.addProperty("status", now < start ? "计划" : now < end ? "起飞" : "到达");
        JsonObject data = new JsonObject();
        data.add("gn", gn);
        return ok(data);
    }

    /** yyyyMMdd at HH:mm, Beijing time, in epoch milliseconds. */
    private static long at(String date, String time) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.clear();
        c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6)),
                Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3)));
        return c.getTimeInMillis();
    }
}
