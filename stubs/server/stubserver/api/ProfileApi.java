// Stands in for the account server's profile answers (see StubServer): a logged-in user's nick,
// address, sex and avatar (v1/info, v1/update, v1/logo with the picture as base64); the avatar is
// served at file/<uid>.jpg. Every call needs the uid and the access token AccountApi handed out.
package stubserver.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import stubserver.ApiHandler;

public class ProfileApi extends ApiHandler {
    static final Map<String, JsonObject> PROFILES = new HashMap<>();
    private static final Map<String, byte[]> LOGOS = new HashMap<>();
    private static final ThreadLocal<String> BASE = new ThreadLocal<>();

    @Override
    public String area() {
        return "profile";
    }

    @Override
    public void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        BASE.set("http://" + ex.getRequestHeaders().getFirst("Host") + "/profile/");
        if (!path.startsWith("/profile/file/")) {
            super.handle(ex);
            return;
        }
        try {
            byte[] body;
            synchronized (LOGOS) {
                body = LOGOS.get(path.substring("/profile/file/".length()).replace(".jpg", ""));
            }
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        String uid = String.valueOf(q.get("uid"));
        if (!String.valueOf(AccountApi.TOKENS.get(uid)).equals(q.get("acctk"))) throw new Failure("1006", "not logged in");
        synchronized (PROFILES) {
            JsonObject p = PROFILES.computeIfAbsent(uid, k -> new JsonObject());
            p.addProperty("uid", uid);
            switch (path) {
                case "v1/info":
                    break;
                case "v1/update":
                    for (String key : new String[]{"nick", "address"}) {
                        if (q.containsKey(key)) p.addProperty(key, q.get(key));
                    }
                    if (q.containsKey("sex")) {
                        if (!q.get("sex").matches("[012]")) throw new Failure("2001", "bad sex");
                        p.addProperty("sex", Integer.parseInt(q.get("sex")));
                    }
                    break;
                case "v1/logo":
                    byte[] logo;
                    try {
                        logo = Base64.getDecoder().decode(String.valueOf(q.get("logo")));
                    } catch (IllegalArgumentException e) {
                        throw new Failure("2001", "bad logo");
                    }
                    synchronized (LOGOS) {
                        LOGOS.put(uid, logo);
                    }
                    p.addProperty("logo", BASE.get() + "file/" + uid + ".jpg");
                    break;
                default:
                    throw new Failure("404", "no such path: " + path);
            }
            return ok(p.deepCopy());
        }
    }
}
