/*
 * Orders rows of the upcoming list using one packed long key per row.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

import java.util.Comparator;

/** By day, the day's header first, then by time; the today row (no day) comes first. */
class ItemComparator implements Comparator<EcalendarTableDataBean> {
    private final boolean ascending;

    ItemComparator(RecentFragment fragment, boolean ascending) {
        this.ascending = ascending;
    }

    private static long key(EcalendarTableDataBean b) {
        // The date packed as year * 10000 + month * 100 + day. A row with no date gives 0.
        long day = b.cnb_normalYear * 10000L + b.cnb_normalMonth * 100 + b.cnb_normalDate;
        // Each day gets two slots of 1440 minutes: the header (type 3) in the first and other rows
        // in the second. So key / 2880 recovers the day, and a header sorts before its day's rows.
        return (day * 2 + (b.needShowViewType == 3 ? 0 : 1)) * 1440 + b.shour * 60 + b.sminute;
    }

    @Override
    public int compare(EcalendarTableDataBean a, EcalendarTableDataBean b) {
        long da = key(a) / 2880, db = key(b) / 2880;
        if (da != db) {
            // Day 0 (no date) sorts first in either direction.
            if (da == 0 || db == 0) return da == 0 ? -1 : 1;
            return ascending ? Long.compare(da, db) : Long.compare(db, da);
        }
        // Within one day, rows compare by the full key in ascending order, whatever the direction.
        return Long.compare(key(a), key(b));
    }
}
