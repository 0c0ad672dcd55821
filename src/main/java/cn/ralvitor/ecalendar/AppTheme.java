package cn.ralvitor.ecalendar;

public interface AppTheme {
}
