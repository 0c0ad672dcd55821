/*
 * Extends the record model so flight and several-times-a-day reminders also get their data column
 * parsed into a type-specific bean, next to the shared record bean.
 */
package cn.ralvitor.ecalendar.data.model;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.GsonHelper;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataFlightBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataMoreTimesBean;

/** 同 data.alarm.EcalendarEvent; 航班 (5019) 与一天多次 (5017) 的 data 另读作各自的 bean */
public class EcalendarEvent extends cn.ralvitor.ecalendar.data.alarm.EcalendarEvent {
    public DataFlightBean flightBean;
    public DataMoreTimesBean moreTimesBean;

    @Override
    public void convert2DataBean(String data) {
        super.convert2DataBean(data);
        // At most one extra bean is filled, chosen by sub_catid; with empty data or another id
        // both stay as they were.
        if (!TextUtils.isEmpty(data) && sub_catid == 5019) {
            flightBean = (DataFlightBean) GsonHelper.fromJson(data, DataFlightBean.class);
        } else if (!TextUtils.isEmpty(data) && sub_catid == 5017) {
            moreTimesBean = (DataMoreTimesBean) GsonHelper.fromJson(data, DataMoreTimesBean.class);
        }
    }
}
