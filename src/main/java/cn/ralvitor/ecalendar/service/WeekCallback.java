package cn.ralvitor.ecalendar.service;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.push.NotificationBuilder;

/**
 * The month is loaded: the weekly notification (id -90300) shows this week's days of the month,
 * Sunday to Saturday, each with its date and lunar day; its small icon is today's date.
 */
class WeekCallback implements ApplicationManager.DataListener {
    private final NotificationServiceWeekly service;
    private final int day;
    private final String[] week;

    WeekCallback(NotificationServiceWeekly service, int day, String[] week) {
        this.service = service;
        this.day = day;
        this.week = week;
    }

    @Override
    public void onDataLoaded(ArrayList<CnDayBean> dataList, boolean syncEnabled) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int today = -1;
        for (int i = 0; i < dataList.size() && today < 0; i++) {
            CnDayBean b = dataList.get(i);
            if (b.normalYear == now.get(java.util.Calendar.YEAR) && b.normalMonth == now.get(java.util.Calendar.MONTH) + 1
                    && b.normalDate == day) today = i;
        }
        if (today < 0) return;
        StringBuilder line = new StringBuilder();
        int start = today - dataList.get(today).weekPosition;
        for (int i = Math.max(start, 0); i < Math.min(start + 7, dataList.size()); i++) {
            CnDayBean b = dataList.get(i);
            if (b.normalDate == 0) continue; // the grid's blanks before the 1st and after the last day
            line.append(line.length() > 0 ? "  " : "").append(week[b.weekPosition]).append(b.normalDate)
                    .append(' ').append(b.chinaDate_str);
        }
        CnDayBean t = dataList.get(today);
        NotificationBuilder.showNotification(service, -90300, NotificationBuilder.create(service)
                .setSmallIcon(service.getSmallIconRes(day))
                .setContentTitle(t.normalMonth + "/" + t.normalDate + " " + t.chinaMonth_str + t.chinaDate_str)
                .setContentText(line).setOngoing(true).build());
    }
}
