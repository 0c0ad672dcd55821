package cn.ralvitor.ecalendar;

public interface AdapterListener {
}
