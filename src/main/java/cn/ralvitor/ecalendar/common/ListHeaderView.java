package cn.ralvitor.ecalendar.common;

/** Pull-to-refresh header of the list pages; the pages keep a reference only. */
public class ListHeaderView {
}
