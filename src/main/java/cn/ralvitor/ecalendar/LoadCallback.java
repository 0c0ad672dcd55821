/*
 * Forwards a loaded month's day list to RecentFragment.loadMonthEvents. The syncEnabled flag is
 * not passed on.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;

import java.util.ArrayList;

/** A month's days for the upcoming list. */
class LoadCallback implements ApplicationManager.DataListener {
    private final RecentFragment fragment;

    LoadCallback(RecentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(ArrayList<CnDayBean> dataList, boolean syncEnabled) {
        fragment.loadMonthEvents(dataList);
    }
}
