package cn.ralvitor.ecalendar.tools.notice;

import java.util.Comparator;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

/** Soonest first (days left, then time of day); sort type 1 groups by kind first. */
class NoticeComparator implements Comparator<EcalendarNoticeLightBean> {
    private final int sortType;

    NoticeComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(EcalendarNoticeLightBean a, EcalendarNoticeLightBean b) {
        if (sortType == 1 && a.sub_catid != b.sub_catid) return a.sub_catid - b.sub_catid;
        if (a.jiangeDays != b.jiangeDays) return a.jiangeDays - b.jiangeDays;
        return (a.nextHour * 60 + a.nextMinute) - (b.nextHour * 60 + b.nextMinute);
    }
}
