package cn.ralvitor.ecalendar;

/** Handed to the upcoming list's adapter by RecentFragment. */
public class AdapterCallback {
    AdapterCallback(RecentFragment fragment) {
    }
}
