package cn.ralvitor.ecalendar.model;

/** A colour theme: online, or saved under THEME_DIR/<id>/ (theme.jpg, theme.json). */
public class ThemeEntry {
    public String id = "";
    public String name = "";
    public int color;
    public String url = "";
    public boolean installed;
}
