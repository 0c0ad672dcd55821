// Stands in for the calendar's account server: register with a phone (or email) and password, log
// in with them, with an SMS code or with a third-party token; check a code, reset a password with
// one, bind a phone to the logged-in account, hand a logged-in user a ticket for another app. The "sent" codes sit in CODES, where a test reads its
// message; each login hands out a new access token that SyncApi checks.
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
    private static int nextUid = 100000;

    @Override
    public String area() {
        return "account";
    }

    @Override
    protected synchronized JsonElement answer(String path, Map<String, String> q) throws Failure {
        String usr = String.valueOf(q.get("usr"));
        switch (path) {
            case "v1/code":
                if (!usr.matches("1\\d{10}")) throw new Failure("1002", "bad phone");
                if ("reset".equals(q.get("type")) && !ACCOUNTS.containsKey(usr)) throw new Failure("1007", "no such account");
                CODES.put(usr, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
                return ok(null);
            case "v1/check_code":
                checkCode(usr, q.get("code"), false);
                return ok(null);
            case "v1/login_mobile":
                checkCode(usr, q.get("code"), true);
                if (!ACCOUNTS.containsKey(usr)) ACCOUNTS.put(usr, new String[]{newUid(), ""});
                return login(ACCOUNTS.get(usr), usr);
            case "v1/login_oauth":
                if (String.valueOf(q.get("token")).isEmpty()) throw new Failure("1003", "no token");
                String key = "oauth" + q.get("type") + ":" + q.get("openid");
                if (!ACCOUNTS.containsKey(key)) ACCOUNTS.put(key, new String[]{newUid(), ""});
                return login(ACCOUNTS.get(key), "");
            case "v1/reset_email":
                if (!ACCOUNTS.containsKey(String.valueOf(q.get("email")))) throw new Failure("1007", "no such account");
                return ok(null);
            case "v1/bind_phone":
                return bind(q);
            case "v1/ticket":
                if (!String.valueOf(TOKENS.get(String.valueOf(q.get("uid")))).equals(q.get("acctk"))) throw new Failure("1006", "not logged in");
                JsonObject t = new JsonObject();
                t.addProperty("ticket", UUID.randomUUID().toString());
                return ok(t);
        }
        String name = q.containsKey("email") ? q.get("email") : String.valueOf(q.get("phone"));
        String psw = String.valueOf(q.get("password"));
        String[] acc = ACCOUNTS.get(name);
        if ("v1/register".equals(path)) {
            if (!name.matches(q.containsKey("email") ? "[^@\\s]+@[^@\\s]+\\.\\w+" : "1\\d{10}")) throw new Failure("1001", "bad account");
            if (psw.length() < 6) throw new Failure("1002", "bad password");
            if (acc != null) throw new Failure("1004", "account registered");
            ACCOUNTS.put(name, acc = new String[]{newUid(), psw});
        } else if ("v1/reset".equals(path)) {
            checkCode(name, q.get("code"), true);
            if (acc == null) throw new Failure("1007", "no such account");
            if (psw.length() < 6) throw new Failure("1002", "bad password");
            acc[1] = psw;
            return ok(null);
        } else if (!"v1/login".equals(path)) {
            throw new Failure("404", "no such path: " + path);
        } else if (acc == null) {
            throw new Failure("1007", "no such account");
        } else if (acc[1].isEmpty() || !acc[1].equals(psw)) {
            throw new Failure("1003", "wrong account or password");
        }
        return login(acc, name);
    }

    private static void checkCode(String phone, String code, boolean use) throws Failure {
        if (code == null || !code.equals(CODES.get(phone))) throw new Failure("1005", "wrong code");
        if (use) CODES.remove(phone);
    }

    private static JsonElement bind(Map<String, String> q) throws Failure {
        String uid = String.valueOf(q.get("uid"));
        if (!TOKENS.containsKey(uid) || !TOKENS.get(uid).equals(q.get("acctk"))) throw new Failure("1006", "not logged in");
        String phone = String.valueOf(q.get("phone"));
        checkCode(phone, q.get("code"), true);
        String[] acc = null;
        for (String[] a : ACCOUNTS.values()) if (a[0].equals(uid)) acc = a;
        String[] owner = ACCOUNTS.get(phone);
        if (acc == null || owner != null && owner != acc) throw new Failure("1004", "phone bound to another account");
        ACCOUNTS.put(phone, acc);
        String psw = String.valueOf(q.get("password"));
        if (!psw.isEmpty() && !"null".equals(psw)) acc[1] = psw;
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("mobile_phone_verified", 1);
        return ok(o);
    }

    private static String newUid() {
        return String.valueOf(nextUid++);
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
