// Stands in for one area of the app's web API (see StubServer): parses the query and form
// parameters, asks the subclass for an answer and writes it as JSON.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class ApiHandler implements HttpHandler {
    /** Status of a good answer in the {status, desc, data} envelope. */
    public static final String OK = "1000";
    protected static final Gson GSON = new Gson();
    private static final Map<String, JsonElement> DATA = new HashMap<>();

    /** First path segment this handler serves, e.g. "weather" for /weather/... */
    public abstract String area();

    /**
     * Answers one request: path is the part after /area/, params the query and form fields.
     * Returns the whole JSON body (see ok()); throws Failure for an error envelope.
     */
    protected abstract JsonElement answer(String path, Map<String, String> params) throws Failure;

    @Override
    public void handle(HttpExchange ex) {
        try {
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            String path = ex.getRequestURI().getPath().substring(area().length() + 2);
            JsonElement body;
            try {
                body = answer(path, params);
            } catch (Failure f) {
                body = envelope(f.status, f.getMessage(), null);
            }
            byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Answers a file's bytes, 404 when there is none, 500 when it can't be made. */
    protected static void sendFile(HttpExchange ex, Callable<byte[]> file) {
        try {
            byte[] body = file.call();
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    public static JsonObject envelope(String status, String desc, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("desc", desc);
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject ok(JsonElement data) {
        return envelope(OK, "ok", data);
    }

    /** A copy of the data file stubs/server/data/<name>, e.g. "cities.json". */
    public static JsonElement data(String name) {
        synchronized (DATA) {
            JsonElement e = DATA.get(name);
            if (e == null) {
                InputStream in = ApiHandler.class.getClassLoader().getResourceAsStream("stubdata/" + name);
                if (in == null) return null;
                e = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                DATA.put(name, e);
            }
            return e.deepCopy();
        }
    }

    private static void parse(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty() || s.startsWith("{")) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** An error answer: the envelope with this status and desc and no data. */
    public static class Failure extends Exception {
        public final String status;

        public Failure(String status, String desc) {
            super(desc);
            this.status = status;
        }
    }
}
