package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.refactoring.gson.bean.RecordGuideNetBean;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

/** Objects handed from one screen to the next. */
public class AppGlobals {
    /** Guide preload entry waiting for an EGuideDataFragmentActivity editor. */
    public static RecordGuideNetBean.PreloadData pendingGuideData;
    /** System event a record was opened from. */
    public static SystemCalendarEvent currentSystemEvent;
}
