/*
 * Birthday, anniversary and countdown row model. convert2DataBean picks the JSON bean by
 * sub_catid: 1003 reads into birthdayData and any other id into festivalData, and buildData
 * serializes the matching one. The birthday helpers take the zodiac animal from the lunar year and
 * the star sign from the solar month and day, converting with CnNongLiManager when the stored date
 * is in the other calendar.
 */
package cn.ralvitor.ecalendar.data.alarm;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.GsonHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataFestival4BirBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataFestivalBean;

/**
 * 生日 1003 / 纪念日 1004 / 倒数日 1005 (lineType 2). data 列: 生日为 DataFestival4BirBean, 其他为 DataFestivalBean.
 */
public class FestivalBean extends EcalendarTableDataBean {

    public static final String[] ASTROS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    public DataFestival4BirBean birthdayData;
    public DataFestivalBean festivalData;

    @Override
    public void convert2DataBean(String data) {
        // Empty data leaves both beans as they were, so buildData returns an empty string only if
        // the matching one was never set.
        if (TextUtils.isEmpty(data)) return;
        if (sub_catid == 1003) {
            birthdayData = (DataFestival4BirBean) GsonHelper.fromJson(data, DataFestival4BirBean.class);
        } else {
            festivalData = (DataFestivalBean) GsonHelper.fromJson(data, DataFestivalBean.class);
        }
    }

    public String buildData() {
        if (sub_catid == 1003) return birthdayData == null ? "" : birthdayData.getDataStr();
        return festivalData == null ? "" : festivalData.getDataStr();
    }

    /** 出生日期的公历 {年, 月, 日} */
    private long[] solarBirth() {
        // isNormal 1 means the stored date is already solar; otherwise it is lunar, and
        // isLeapMonth 1 marks a leap month.
        if (isNormal == 1) return new long[]{syear, smonth, sdate};
        return new CnNongLiManager().nongliToGongli(syear, smonth, sdate, isLeapMonth == 1);
    }

    /** 生肖 */
    public String getName(Context context) {
        CnNongLiManager lunar = new CnNongLiManager();
        int year = syear;
        if (isNormal == 1) year = (int) lunar.calGongliToNongli(syear, smonth, sdate)[0];
        return lunar.AnimalsYear(year);
    }

    /** 星座 */
    public String getDescription(Context context) {
        long[] s = solarBirth();
        return ASTROS[CalendarUtils.getAstroIndex((int) s[1], (int) s[2])];
    }
}
