package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;

/** The calendar page's show type, the view mode the month pager reads: 1 classic, 0 half screen. */
class CalendarStyleHelper {
    static int getShowType() {
        return SettingsManager.getInstance(ApplicationManager.appContext).getViewMode();
    }
}
