// Stands in for the app's web API, user area (see StubServer): the user's info, whose membership
// comes from the user's paid orders in VipApi (a paid product of 0 days is for life).
package stubserver.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.ApiHandler;

/**
 * Birthdays are parsed and kept by phone, answering the total kept. Info and register give one
 * answer: expiry is the latest paid_time plus days×86400000 among the uid's paid orders, or
 * Long.MAX_VALUE once a 0-day product is paid. A non-numeric uid shows as 0.
 */
public class UserApi extends ApiHandler {
    /** Uploaded contact birthdays: phone to {birthday, is_normal, sex}. */
    public static final Map<String, JsonObject> BIRTHDAYS = new ConcurrentHashMap<>();

    @Override
    public String area() {
        return "user";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        if ("v1/birthdays".equals(path)) return birthdays(q.get("birthdays"));
        if (!"v1/info".equals(path) && !"v1/register".equals(path)) throw new Failure("404", "no such path: " + path);
        String uid = String.valueOf(q.get("uid"));
        long expire = 0;
        for (JsonObject o : VipApi.ORDERS.values()) {
            if (uid.equals(o.get("uid").getAsString()) && "paid".equals(o.get("status").getAsString())) {
                long days = VipApi.product(o.get("product_id").getAsString()).get("days").getAsLong();
                expire = days == 0 ? Long.MAX_VALUE : Math.max(expire, o.get("paid_time").getAsLong() + days * 86400000L);
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("vip_status", expire > System.currentTimeMillis() ? 1 : 0);
        m.addProperty("expire_in_millis", expire);
        m.addProperty("is_lifelong", expire == Long.MAX_VALUE ? 1 : 0);
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid.matches("\\d+") ? Long.parseLong(uid) : 0);
        info.add("membership", m);
        return ok(info);
    }

    private static JsonElement birthdays(String list) throws Failure {
        try {
            for (JsonElement e : new com.google.gson.JsonParser().parse(list).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                BIRTHDAYS.put(o.get("phone").getAsString(), o);
            }
        } catch (RuntimeException e) {
            throw new Failure("2001", "bad birthdays: " + list);
        }
        JsonObject r = new JsonObject();
        r.addProperty("count", BIRTHDAYS.size());
        return ok(r);
    }
}
