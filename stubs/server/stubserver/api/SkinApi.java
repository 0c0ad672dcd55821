// Stands in for the app's web API, skin area (see StubServer): the theme list (id, name, colour)
// (v1/themes) and the widget skin list (v2/skinlist) of data/skins.json, paged by "page" (2 a
// page), and their files: file/theme/<id>.jpg, a picture in the theme's colour, and
// file/skin/<id>.zip, a skin package (logo.png and widgetSettings.xml) built from the list entry,
// and file/skin/<id>.png, its logo.
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubserver.ApiHandler;

public class SkinApi extends ApiHandler {
    private static final int PAGE_SIZE = 2;
    private static final ThreadLocal<String> BASE = new ThreadLocal<>();

    @Override
    public String area() {
        return "skin";
    }

    @Override
    public void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        BASE.set("http://" + ex.getRequestHeaders().getFirst("Host") + "/skin/");
        if (!path.startsWith("/skin/file/")) {
            super.handle(ex);
            return;
        }
        sendFile(ex, () -> file(path.substring("/skin/file/".length())));
    }

    @Override
    protected JsonElement answer(String path, Map<String, String> q) throws Failure {
        int page;
        try {
            page = Integer.parseInt(q.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            throw new Failure("2001", "bad page");
        }
        boolean themes = "v1/themes".equals(path);
        if (!themes && !"v2/skinlist".equals(path)) throw new Failure("404", "no such path: " + path);
        JsonArray all = data("skins.json").getAsJsonObject().getAsJsonArray(themes ? "themes" : "widget_skins");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
            JsonObject o = all.get(i).getAsJsonObject();
            String id = o.get(themes ? "id" : "theme_id").getAsString();
            o.addProperty("url", BASE.get() + (themes ? "file/theme/" + id + ".jpg" : "file/skin/" + id + ".zip"));
            if (themes) {
                o.addProperty("icon", BASE.get() + "file/theme/" + id + ".jpg");
            } else {
                JsonArray icon = new JsonArray();
                icon.add(BASE.get() + "file/skin/" + id + ".png");
                o.add("icon", icon);
            }
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.addProperty("total", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        out.addProperty("count", all.size());
        out.add("data", list);
        return out;
    }

    /** The theme picture or skin package of that name, or null for an unknown id. */
    private static byte[] file(String name) throws Exception {
        boolean theme = name.startsWith("theme/") && name.endsWith(".jpg");
        boolean logo = name.startsWith("skin/") && name.endsWith(".png");
        if (!theme && !logo && !(name.startsWith("skin/") && name.endsWith(".zip"))) return null;
        String id = name.substring(name.indexOf('/') + 1, name.length() - 4);
        for (JsonElement e : data("skins.json").getAsJsonObject().getAsJsonArray(theme ? "themes" : "widget_skins")) {
            JsonObject o = e.getAsJsonObject();
            if (!id.equals(o.get(theme ? "id" : "theme_id").getAsString())) continue;
            byte[] picture = picture(Color.decode(o.get("color").getAsString()), theme ? "jpg" : "png");
            if (theme || logo) return picture;
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(b)) {
                zip.putNextEntry(new ZipEntry("logo.png"));
                zip.write(picture);
                zip.putNextEntry(new ZipEntry("widgetSettings.xml"));
                zip.write(String.format("<skin name=\"%s\" versionName=\"%s\" versionCode=\"%d\" />",
                        o.get("name").getAsString(), o.get("vercode_name").getAsString(), o.get("vercode").getAsInt())
                        .getBytes(StandardCharsets.UTF_8));
            }
            return b.toByteArray();
        }
        return null;
    }

    static byte[] picture(Color color, String format) throws Exception {
        BufferedImage img = new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 36; x++) {
            for (int y = 0; y < 64; y++) img.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, format, b);
        return b.toByteArray();
    }
}
