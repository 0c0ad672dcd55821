// Stands in for the app's web API, picture area (see StubServer): the pictures of data/pictures.json
// of one time_type, a page of page_size at a time, and each picture's file, file/<pic_id>.jpg, a
// small picture in the colour of its time of day.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.util.Map;

import stubserver.ApiHandler;
import stubserver.StubServer;

public class PictureApi extends ApiHandler {
    @Override
    public String area() {
        return "picture";
    }

    private static final String[] COLOURS = {"#F2B880", "#7FB2E5", "#E08A5C", "#27324F"};

    @Override
    public void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/picture/file/")) {
            super.handle(ex);
            return;
        }
        sendFile(ex, () -> {
            byte[] body = null;
            for (JsonElement e : data("pictures.json").getAsJsonObject().getAsJsonArray("pictures")) {
                JsonObject p = e.getAsJsonObject();
                if (path.equals("/picture/file/" + p.get("pic_id").getAsString() + ".jpg")) {
                    body = SkinApi.picture(Color.decode(COLOURS[p.get("time_type").getAsInt() - 1]), "jpg");
                }
            }
            return body;
        });
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        if (!"v1/list".equals(path)) throw new Failure("404", "no such path: " + path);
        int type = number(q.get("time_type"), 0);
        int page = number(q.get("page"), 1);
        int size = number(q.get("page_size"), 18);
        if (type < 1 || type > 4 || page < 1 || size < 1) throw new Failure("6001", "bad time_type, page or page_size");
        JsonArray all = new JsonArray();
        for (JsonElement e : data("pictures.json").getAsJsonObject().getAsJsonArray("pictures")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("time_type").getAsInt() == type) {
                p.addProperty("pic_url", StubServer.start().url() + "picture/file/" + p.get("pic_id").getAsString() + ".jpg");
                all.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.addProperty("page_Size", size);
        out.addProperty("total_page", (all.size() + size - 1) / size);
        out.addProperty("total_count", all.size());
        out.add("list", list);
        return ok(out);
    }

    private static int number(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
