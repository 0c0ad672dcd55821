package cn.ralvitor.ecalendar.widget.data;

/** What a widget skin's widgetSettings.xml says about it. */
public class WidgetSkinInfo {
    public String name = "";
    public String versionName = "";
    public int versionCode;
}
