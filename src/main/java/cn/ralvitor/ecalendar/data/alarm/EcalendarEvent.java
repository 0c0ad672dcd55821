package cn.ralvitor.ecalendar.data.alarm;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.GsonHelper;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;

/**
 * 记录 (lineType 8, sub_catid 8001): 行字段之外, data 列为 DataRecordBean 的 JSON; record, dataRecord, dataRecordBean 是同一个对象.
 */
public class EcalendarEvent extends EcalendarTableDataBean {

    public DataRecordBean record;
    public DataRecordBean dataRecord;
    public DataRecordBean dataRecordBean;
    public CalendarInfo calendarInfo = new CalendarInfo();
    /** 由记事触发的提醒 */
    public boolean fromNote;

    public static class CalendarInfo {
        public String calendarAccount = "";
    }

    @Override
    public void convert2DataBean(String data) {
        DataRecordBean bean = TextUtils.isEmpty(data) ? null : (DataRecordBean) GsonHelper.fromJson(data, DataRecordBean.class);
        record = dataRecord = dataRecordBean = bean;
    }

    /** data 列的内容 */
    public String toData() {
        DataRecordBean bean = record != null ? record : dataRecordBean != null ? dataRecordBean : dataRecord;
        return bean == null ? "" : bean.getDataStr();
    }

    public String buildData() {
        return toData();
    }

    public String buildDataString() {
        return toData();
    }

    public void setFromNote(boolean fromNote) {
        this.fromNote = fromNote;
    }
}
