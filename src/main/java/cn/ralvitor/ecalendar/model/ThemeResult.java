package cn.ralvitor.ecalendar.model;

import java.util.ArrayList;

/** One page of the theme list. */
public class ThemeResult {
    public int page;
    public int total;
    public int count;
    public ArrayList<ThemeItem> themes = new ArrayList<ThemeItem>();
}
