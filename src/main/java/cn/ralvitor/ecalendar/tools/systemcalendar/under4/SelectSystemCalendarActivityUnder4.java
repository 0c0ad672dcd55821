package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import cn.ralvitor.ecalendar.tools.systemcalendar.SelectSystemCalendarActivity;

/** The same screen for releases before API 14. */
public class SelectSystemCalendarActivityUnder4 extends SelectSystemCalendarActivity {
}
