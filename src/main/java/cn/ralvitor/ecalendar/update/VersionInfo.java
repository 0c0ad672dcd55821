package cn.ralvitor.ecalendar.update;

/** A release the update server offers. */
public class VersionInfo {
    public String version = "";
    public int versionCode;
    public String description = "";
    public String url = "";
}
