package cn.ralvitor.ecalendar.tools.alarm;

import java.util.Comparator;

import cn.ralvitor.ecalendar.bean.AlarmEvent;

/** Open alarms first, soonest trigger first; closed and expired ones after them. */
class AlarmComparator implements Comparator<AlarmEvent> {
    AlarmComparator(AlarmViewFragment fragment) {
    }

    @Override
    public int compare(AlarmEvent a, AlarmEvent b) {
        boolean offA = a.alarmState == 0 || a.expired, offB = b.alarmState == 0 || b.expired;
        if (offA != offB) return offA ? 1 : -1;
        return Long.compare(a.triggerTime, b.triggerTime);
    }
}
