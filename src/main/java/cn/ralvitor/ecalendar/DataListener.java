package cn.ralvitor.ecalendar;

public interface DataListener {
}
