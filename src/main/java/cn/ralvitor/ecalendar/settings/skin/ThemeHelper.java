package cn.ralvitor.ecalendar.settings.skin;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.model.ThemeEntry;

/** The colour themes saved under THEME_DIR, each a folder with its theme.json. */
class ThemeHelper {
    static ArrayList<ThemeEntry> installed() {
        ArrayList<ThemeEntry> list = new ArrayList<ThemeEntry>();
        File[] dirs = new File(AppConstants.THEME_DIR).listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            try {
                ThemeEntry e = parse(new String(Files.readAllBytes(new File(dirs[i], "theme.json").toPath()), "UTF-8"));
                e.installed = true;
                list.add(e);
            } catch (Exception ignored) {
                // not a saved theme
            }
        }
        return list;
    }

    /** A theme of the web API's list: {id, name, color "#rrggbb", url}. */
    static ThemeEntry parse(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        ThemeEntry e = new ThemeEntry();
        e.id = o.getString("id");
        e.name = o.optString("name");
        e.color = android.graphics.Color.parseColor(o.getString("color"));
        e.url = o.optString("url");
        return e;
    }
}
