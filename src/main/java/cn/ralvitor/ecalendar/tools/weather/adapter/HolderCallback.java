package cn.ralvitor.ecalendar.tools.weather.adapter;

/** Callback a list row hands back to its adapter's owner. */
public interface HolderCallback {
}
