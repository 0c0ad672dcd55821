package cn.ralvitor.ecalendar.tools.task.activity;

/** A city the place pickers can search in: its name and key. */
public class CityItem {
    final String name;
    final String code;

    CityItem(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
