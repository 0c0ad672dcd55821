package cn.ralvitor.ecalendar.settings.skin;

/** Data a caller hands the theme list (BgSettingFragment.setThemeData). */
public class ThemeData {
}
