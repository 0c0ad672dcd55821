package cn.ralvitor.ecalendar.common.util;

/** The shared string helpers, plus the calendar's comma-list test. */
public class StringUtils extends cn.lannenia.wlweather.utils.StringUtils {
    /** True when item is one of the comma-separated entries of list. */
    public static boolean listContains(String list, String item) {
        if (isEmpty(list) || isEmpty(item)) return false;
        for (String s : list.split(",")) {
            if (s.trim().equals(item)) return true;
        }
        return false;
    }
}
