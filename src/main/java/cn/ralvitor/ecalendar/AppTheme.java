package cn.ralvitor.ecalendar;

/** Callback a tab host hands to its pages; the host implements it. */
public interface AppTheme {
}
