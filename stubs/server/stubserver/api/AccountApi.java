// Stands in for the calendar's account server: register and log in with a phone and password;
// log in with an SMS code (the "sent" codes sit in CODES, where a test reads its message); each
// login hands out a new access token that SyncApi checks.
package stubserver.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubserver.ApiHandler;

public class AccountApi extends ApiHandler {
    static final Map<String, String[]> ACCOUNTS = new HashMap<>();
    static final Map<String, String> TOKENS = new HashMap<>();
    public static final Map<String, String> CODES = new HashMap<>();

    @Override
    public String area() {
        return "account";
    }

    @Override
    protected synchronized JsonElement answer(String path, Map<String, String> q) throws Failure {
        if ("v1/code".equals(path) || "v1/login_mobile".equals(path)) return byCode(path, String.valueOf(q.get("usr")), q.get("code"));
        String phone = String.valueOf(q.get("phone"));
        String psw = String.valueOf(q.get("password"));
        String[] acc = ACCOUNTS.get(phone);
        if ("v1/register".equals(path)) {
            if (!phone.matches("1\\d{10}")) throw new Failure("1001", "bad phone");
            if (psw.length() < 6) throw new Failure("1002", "bad password");
            if (acc != null) throw new Failure("1004", "phone registered");
            ACCOUNTS.put(phone, acc = new String[]{String.valueOf(100000 + ACCOUNTS.size()), psw});
        } else if (!"v1/login".equals(path)) {
            throw new Failure("404", "no such path: " + path);
        } else if (acc == null || acc[1].isEmpty() || !acc[1].equals(psw)) {
            throw new Failure("1003", "wrong phone or password");
        }
        return login(acc, phone);
    }

    private JsonElement byCode(String path, String phone, String code) throws Failure {
        if (!phone.matches("1\\d{10}")) throw new Failure("1002", "bad phone");
        if ("v1/code".equals(path)) {
            CODES.put(phone, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            return ok(null);
        }
        if (code == null || !code.equals(CODES.get(phone))) throw new Failure("1005", "wrong code");
        CODES.remove(phone);
        String[] acc = ACCOUNTS.get(phone);
        if (acc == null) ACCOUNTS.put(phone, acc = new String[]{String.valueOf(100000 + ACCOUNTS.size()), ""});
        return login(acc, phone);
    }

    private static JsonElement login(String[] acc, String phone) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(acc[0], token);
        JsonObject o = new JsonObject();
        o.addProperty("uid", acc[0]);
        o.addProperty("acctk", token);
        o.addProperty("phone", phone);
        return ok(o);
    }
}
