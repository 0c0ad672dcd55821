// Stands in for the app's web API, astro area (see StubServer): the fortune of one of the twelve
// signs for a period (0 today, 1 tomorrow, 2 this week, 3 this month, 4 this year), its scores
// worked out from the sign and the period's date so each sign and day reads differently.
package stubserver.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;

import stubserver.ApiHandler;

public class AstroApi extends ApiHandler {
    private static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
            "摩羯座", "水瓶座", "双鱼座"};
    private static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "蓝色", "紫色"};
    private static final String[] MOODS = {"诸事需谨慎，宜静不宜动。", "运势平稳，按部就班即可。", "状态不错，适合推进计划。",
            "好运连连，机会就在眼前。", "运势极佳，大胆去做吧。"};

    @Override
    public String area() {
        return "astro";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        if (!"v1/fortune".equals(path)) throw new Failure("404", "no such path: " + path);
        int index = number(q.get("index"), 11), type = number(q.get("type"), 4);
        Calendar c = Calendar.getInstance();
        if (type == 1) c.add(Calendar.DATE, 1);
        int period = type <= 1 ? c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR)
                : type == 2 ? c.get(Calendar.WEEK_OF_YEAR) : type == 3 ? c.get(Calendar.MONTH) : c.get(Calendar.YEAR);
        int seed = index * 31 + period * 7 + type;
        JsonObject data = new JsonObject();
        data.addProperty("type", String.valueOf(type));
        data.addProperty("date", SIGNS[index] + (type == 0 ? " 今日" : type == 1 ? " 明日" : type == 2 ? " 本周" : type == 3 ? " 本月" : " 今年"));
        data.addProperty("zonghe", 1 + seed % 5);
        data.addProperty("aiqing", 1 + (seed / 5) % 5);
        data.addProperty("gongzuo", 1 + (seed / 25) % 5);
        data.addProperty("licai", 1 + (seed / 125) % 5);
        if (type <= 1) {
            data.addProperty("xinyunyanse", COLORS[seed % COLORS.length]);
            data.addProperty("xingyunshuzi", String.valueOf(seed % 9 + 1));
        }
        data.addProperty("yunshi", MOODS[seed % 5]);
        return ok(data);
    }

    private static int number(String s, int max) throws Failure {
        if (s == null || !s.matches("\\d{1,2}") || Integer.parseInt(s) > max) throw new Failure("2001", "bad value: " + s);
        return Integer.parseInt(s);
    }
}
