// Stands in for the app's web API, VIP area (see StubServer): the products of a list type from
// data/products.json, orders kept in memory, and the pay check of an order. No payment channel
// reports to this server, so an order stays unpaid.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.ApiHandler;

/**
 * Products are those whose types array holds the requested type, failing 3001 when none match. An
 * order with pay_method alipay or wx gets the next id from 90001 upward and a charge JSON string
 * priced from its product. It is kept in ORDERS, which UserApi reads for membership. Check returns
 * a kept order or fails 3004.
 */
public class VipApi extends ApiHandler {
    /** Orders by order_id; each keeps the uid that placed it and its product. */
    static final Map<Long, JsonObject> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(90001);

    @Override
    public String area() {
        return "vip";
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        switch (path) {
            case "v1/products":
                JsonArray list = new JsonArray();
                for (JsonElement p : products()) {
                    JsonObject o = p.getAsJsonObject();
                    if (o.getAsJsonArray("types").contains(new JsonPrimitive(String.valueOf(q.get("type"))))) {
                        list.add(o);
                    }
                }
                if (list.size() == 0) throw new Failure("3001", "unknown product list: " + q.get("type"));
                JsonObject out = new JsonObject();
                out.add("products", list);
                return ok(out);
            case "v1/order":
                String method = q.get("pay_method");
                if (!"alipay".equals(method) && !"wx".equals(method)) {
                    throw new Failure("3002", "unknown pay_method: " + method);
                }
                JsonObject product = product(q.get("product_id"));
                long id = NEXT_ID.getAndIncrement();
                JsonObject charge = new JsonObject();
                charge.addProperty("id", "ch_" + id);
                charge.addProperty("channel", method);
                charge.addProperty("amount", product.get("price").getAsLong());
                charge.addProperty("order_no", String.valueOf(id));
                JsonObject order = new JsonObject();
                order.addProperty("order_id", id);
                order.addProperty("status", "unpaid");
                order.addProperty("charge", GSON.toJson(charge));
                order.addProperty("uid", String.valueOf(q.get("uid")));
                order.addProperty("product_id", product.get("product_id").getAsLong());
                ORDERS.put(id, order);
                return ok(order);
            case "v1/order/check":
                JsonObject found = null;
                try {
                    found = ORDERS.get(Long.parseLong(q.get("order_id")));
                } catch (NumberFormatException ignored) {
                }
                if (found == null) throw new Failure("3004", "unknown order_id: " + q.get("order_id"));
                return ok(found);
            default:
                throw new Failure("404", "no such path: " + path);
        }
    }

    static JsonArray products() {
        return data("products.json").getAsJsonObject().getAsJsonArray("products");
    }

    static JsonObject product(String id) throws Failure {
        for (JsonElement p : products()) {
            if (p.getAsJsonObject().get("product_id").getAsString().equals(id)) return p.getAsJsonObject();
        }
        throw new Failure("3003", "unknown product_id: " + id);
    }
}
