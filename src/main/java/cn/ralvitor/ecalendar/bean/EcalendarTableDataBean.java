/*
 * Holds one calendar record as public mutable fields, with helpers that write it to JSON and read
 * it back, compare two records, and format its date, weekday and lunar date. The start date in
 * syear/smonth/sdate is solar when isNormal is 1 and lunar otherwise, so each date helper checks
 * isNormal and uses CnNongLiManager to convert between the two. The n fields hold the reminder
 * moment, which is the start less advance seconds; getInitTime fills both sets. Two string arrays
 * are read from the application resources when a bean is constructed, so
 * ApplicationManager.appContext must be set before any bean is created.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableDataBean implements Cloneable {
    public static final int FROM_RECORD_TAB = 0;
    public static final int FROM_SEARCH = 1;
    public static final int FROM_RECORD_ACT = 2;
    public int id = -1; // int 本地数据库id
    public String sid = ""; // java.lang.String 服务器端数据库id
    public int flag = 5; // int 标记位
    public int isSyn = 0; // int 是否已同步
    public long tx = 0; // long 同步时间

    public int lineType = 1; // int 1:无任务 2:提醒 3.纪念日 4:周期5:年6:便利贴
    public String title = ""; // java.lang.String 标题
    public String sourceTitle = ""; // java.lang.String 服务器标题
    public String note = ""; // java.lang.String 内容
    public String sourceNote = ""; // java.lang.String 服务器内容
    public int catId = -1; // int 分类 -1特殊 0默认有备注
    public int isRing = 2; // int 0:无 1：震动 2：铃声
    public String ring = ""; // java.lang.String 铃声路径
    public int isNormal = 1; // int 0：农历 1：阳历

    public int syear; // int
    public int smonth; // int
    public int sdate; // int
    public int shour; // int
    public int sminute; // int

    public String cnb_chinaYear_cyl_str;
    public String cnb_chinaMonth_str;
    public int cnb_chinaMonth_cyl_int;
    public int cnb_chinaDate_cyl_int;

    public int cnb_normalYear;
    public int cnb_normalMonth;
    public int cnb_normalDate;

    public String nongli_date;
    public String nongli_month;
    public int[] jiangGeDays;

    public int nyear; // int 提前时间算出来的时间
    public int nmonth;
    public int ndate;
    public int nhour;
    public int nminute;
    public long advance = 0; // long 提前量 秒
    public int cycle = 0; // int 0：无周期 1：按周提醒 2：按月提醒 3：按年提醒
    /**
     * Read as a bit mask: getCycleWeekToString keeps its lowest seven bits and getCycleWeekName
     * decodes it through CalendarUtils.
     */
    public int cycleWeek = 0; // awww wwww
    public String data = ""; // java.lang.String 地点
    public String otherData = ""; // java.lang.String 扩展数据(json)
    public long time = 0; // long 真实时间
    public String noteLabelName = ""; // java.lang.String 便签标签

    public boolean isNeedShowTime = false; // 是否在日视图中显示,默认false
    public boolean isNeedShowNow = false; // 是否在今天之后的日期中显示,默认false
    public boolean isAdC7 = false; // 是否是C7广告
    public String adc7_id = ""; // C7广告id
    public String actionUrl = ""; // 打开广告详情的Url
    public int needShowViewType = 1; //显示类型：1正常type 2今日type
    public boolean isSysCalendar = false; // 是否系统日历
    public boolean isAllDayTask = false; // 是否全天日程 默认false
    public boolean isPassReminderOrEvent = false; // 提醒或日程是否已经过去，默认false
    public int dateType4Recent = -1; //实况日历颜色标记
    public boolean isTodayData = false; // 是否为今天日历钱包广告数据
    public boolean isJieQi = false; // 是否为节气(二十四节气)

    /**
     * Loaded again for every instance, including clones' originals; weekStr is indexed by
     * Calendar.DAY_OF_WEEK minus one in getWeek, so it needs at least seven entries.
     */
    private String[] cycles = ApplicationManager.appContext.getResources().getStringArray(R.array.festivalCycles);
    private String[] weekStr = ApplicationManager.appContext.getResources().getStringArray(R.array.zhouX);

    public int sub_catid = 0; // 二级id
    public int format_versioncode = 38; // 服务器下发数据版本
    public long update_time = 0; // 服务器数据更新时间

    public boolean isNeedShowDate = false; // 是否需要在phase2卡片中日期前显示日期 默认false
    public boolean isCanEdit = true; // 是否能编辑(一行布局中有日程、提醒、待办的，不能编辑) 默认true
    public boolean isNeedShowBottomLine = true; // 是否需要画线 默认true
    public int dataFromWhere = 0; // 0日历tab中的数据 1搜索中的数据 2从phase2进入的
    public String createDateStr = ""; // 创建时间
    public boolean isShowRecentTitle = false; // 是否在未来日数据中显示备注标题 默认false
    public int viewBgState = 1; // 卡片背景样式 0:顶部 1:单个 2:中间 3:底部
    public boolean isFutureData = false; // 是否为未来日数据
    public boolean isWidget = false; // 是否在已添加提醒接口中显示 默认不显示 false
    public int isLeapMonth = 0; // 是否为闰月

    /**
     * Stores content under a key chosen by type (0 or 1) inside the JSON text otherData and
     * returns the new JSON text. For example, otherData {"a":1}, type 1 and content "x" give
     * {"a":1,"shareUrl":"x"}.
     */
    public static String getOtherDataContent2Save(String content, String otherData, int type) {
        String key = "";
        switch (type) {
            case 0:
                key="snoozeAtTime";
                break;
            case 1:
                key="shareUrl";
                break;
        }

        // Blank or whitespace-only otherData starts a fresh object holding just this one key.
        if (TextUtils.isEmpty(otherData.trim())) {
            JSONObject object = new JSONObject();
            try {
                object.put(key, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object.toString();
        } else {
            // Existing keys are kept and the chosen key is replaced if present; if otherData is
            // not valid JSON, an empty string is returned and the old extra data is lost.
            try {
                JSONObject object = new JSONObject(otherData);
                object.put(key, content);
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Returns true only when title, solar year/month/day and note all match; when isPhase1OrPhase2
     * is true the location field data must also match. Strings are compared with equals on bean1's
     * fields, so those must be non-null.
     */
    public static boolean isTwoDataContentSame(EcalendarTableDataBean bean1, EcalendarTableDataBean bean2, boolean isPhase1OrPhase2) {
        return isPhase1OrPhase2 ? !bean1.title.equals(bean2.title) || !(bean1.syear == bean2.syear) || !(bean1.smonth == bean2.smonth) ||
                !(bean1.sdate == bean2.sdate) || !bean1.note.equals(bean2.note) || !bean1.data.equals(bean2.data) ? false : true :
                !bean1.title.equals(bean2.title) || !(bean1.syear == bean2.syear) || !(bean1.smonth == bean2.smonth) ||
                        !(bean1.sdate == bean2.sdate) || !bean1.note.equals(bean2.note) ? false : true;
    }

    public void convert2DataBean(String dataBean) {
    }

    /**
     * Writes only the stored and scheduling fields (ids, sync state, text, ring, start, reminder,
     * advance, cycle, location, extra data, time); display flags, lunar caches and
     * sourceTitle/sourceNote are not included and do not survive a round trip through
     * stringToBean.
     */
    public String beanToString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("sid", sid);
            obj.put("flag", flag);
            obj.put("isSyn", isSyn);
            obj.put("tx", tx);
            obj.put("lineType", lineType);
            obj.put("title", title);
            obj.put("note", note);
            obj.put("catId", catId);
            obj.put("isRing", isRing);
            obj.put("ring", ring);
            obj.put("isNormal", isNormal);
            obj.put("syear", syear);
            obj.put("smonth", smonth);
            obj.put("sdate", sdate);
            obj.put("shour", shour);
            obj.put("sminute", sminute);
            obj.put("nyear", nyear);
            obj.put("nmonth", nmonth);
            obj.put("ndate", ndate);
            obj.put("nhour", nhour);
            obj.put("nminute", nminute);
            obj.put("advance", advance);
            obj.put("cycle", cycle);
            obj.put("cycleWeek", cycleWeek);
            obj.put("data", data);
            obj.put("otherData", otherData);
            obj.put("time", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * A null or empty string leaves the bean unchanged. Otherwise each key present overwrites its
     * field and each missing key resets it to a default.
     */
    public void stringToBean(String js) {
        if (js != null) {
            if (js != null && js.equals(""))
                return;
            else {
                try {
                    JSONObject obj = new JSONObject(js);
                    // Some defaults here differ from the field initializers: a missing lineType
                    // becomes 2, catId 0, isRing 0 and isNormal 0. If parsing fails part-way,
                    // fields assigned before the failing key keep their new values.
                    id = obj.has("id") ? obj.getInt("id") : -1;
                    sid = obj.has("sid") ? obj.getString("sid") : "";
                    flag = obj.has("flag") ? obj.getInt("flag") : 5;
                    isSyn = obj.has("isSyn") ? obj.getInt("isSyn") : 0;
                    tx = obj.has("tx") ? obj.getLong("tx") : 0;
                    lineType = obj.has("lineType") ? obj.getInt("lineType") : 2;
                    title = obj.has("title") ? obj.getString("title") : "";
                    note = obj.has("note") ? obj.getString("note") : "";
                    catId = obj.has("catId") ? obj.getInt("catId") : 0;
                    isRing = obj.has("isRing") ? obj.getInt("isRing") : 0;
                    ring = obj.has("ring") ? obj.getString("ring") : "";
                    isNormal = obj.has("isNormal") ? obj.getInt("isNormal") : 0;
                    syear = obj.has("syear") ? obj.getInt("syear") : 0;
                    smonth = obj.has("smonth") ? obj.getInt("smonth") : 0;
                    sdate = obj.has("sdate") ? obj.getInt("sdate") : 0;
                    shour = obj.has("shour") ? obj.getInt("shour") : 0;
                    sminute = obj.has("sminute") ? obj.getInt("sminute") : 0;
                    nyear = obj.has("nyear") ? obj.getInt("nyear") : 0;
                    nmonth = obj.has("nmonth") ? obj.getInt("nmonth") : 0;
                    ndate = obj.has("ndate") ? obj.getInt("ndate") : 0;
                    nhour = obj.has("nhour") ? obj.getInt("nhour") : 0;
                    nminute = obj.has("nminute") ? obj.getInt("nminute") : 0;
                    advance = obj.has("advance") ? obj.getLong("advance") : 0;
                    cycle = obj.has("cycle") ? obj.getInt("cycle") : 0;
                    cycleWeek = obj.has("cycleWeek") ? obj.getInt("cycleWeek") : 0;
                    data = obj.has("data") ? obj.getString("data") : "";
                    otherData = obj.has("otherData") ? obj.getString("otherData") : "";
                    time = obj.has("time") ? obj.getLong("time") : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Object clone() {
        EcalendarTableDataBean o = null;
        try {
            // Object.clone makes a shallow copy, so the clone shares jiangGeDays and the resource
            // arrays with the original. Because the class implements Cloneable, the catch branch
            // is not reached in practice.
            o = (EcalendarTableDataBean) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return o;
    }

    /**
     * Only a record whose cycle is 3 gets a name; every other cycle value yields an empty string.
     */
    public String getCycleWeekName() {
        if (cycle != 3) {
            return "";
        }
        String str = CalendarUtils.getWeekNamesFromBits(CalendarUtils.toCycleWeekBits(Integer.toBinaryString(cycleWeek)));
        // A single-character result is prefixed with the str_week resource string; longer results
        // are returned as they are.
        if (str.length() == 1)
            return ApplicationManager.appContext.getResources().getString(R.string.str_week) + str;
        else
            return str;
    }

    // 将周期星期的位掩码转成7位二进制字符串
    public String getCycleWeekToString(int cycleWeekValue) {
        // Left-pads with seven zeros, then keeps the last seven characters. For example, 5 gives
        // "101", then "0000000101", and finally "0000101". Values above 127 lose their higher
        // bits.
        String bits = new StringBuffer("0000000").append(Integer.toBinaryString(cycleWeekValue)).toString();
        return bits.substring(bits.length() - 7, bits.length());
    }

    /**
     * Produces yyyy-MM-dd in the solar calendar. A lunar start is converted first, with leap month
     * false, using elements 0 to 2 of the converted array as year, month and day.
     */
    public String getGongLiYearMonthDate() {
        if (isNormal == 1) {
            return syear + "-" + CalendarUtils.formatTwoDigits(smonth) + "-" + CalendarUtils.formatTwoDigits(sdate);
        } else {
            CnNongLiManager cnlm = new CnNongLiManager();
            long[] nongli = cnlm.nongliToGongli(syear, smonth, sdate, false);
            return (int) nongli[0] + "-" + CalendarUtils.formatTwoDigits((int) nongli[1]) + "-" + CalendarUtils.formatTwoDigits((int) nongli[2]);
        }
    }

    /**
     * Returns an empty string when nian is 0. For a solar record the given date is used with
     * shour/sminute. For a lunar record the arguments other than the zero check are ignored, and
     * the bean's own lunar start is converted instead.
     */
    public String getWeek(int nian, int yue, int ri) {
        String result = "";
        Calendar calendar = Calendar.getInstance();
        if (nian == 0) {
            return "";
        }
        long[] gongli;
        if (isNormal == 1) {
            calendar.set(nian, yue - 1, ri, shour, sminute);
        } else {
            CnNongLiManager cnlm = new CnNongLiManager();
            gongli = cnlm.nongliToGongli(syear, smonth, sdate, false);
            calendar.set((int) gongli[0], (int) gongli[1] - 1, (int) gongli[2], shour, sminute);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so value w picks weekStr[w - 1].
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        if (w == 1) {
            result = weekStr[0];
        } else if (w == 2) {
            result = weekStr[1];
        } else if (w == 3) {
            result = weekStr[2];
        } else if (w == 4) {
            result = weekStr[3];
        } else if (w == 5) {
            result = weekStr[4];
        } else if (w == 6) {
            result = weekStr[5];
        } else if (w == 7) {
            result = weekStr[6];
        }
        return result;
    }

    public String getHourAndMinute() {
        // 获得24小时制时间
        return CalendarUtils.formatHourMinute(shour, sminute);
    }

    /**
     * Returns the lunar month and day as text built from CnNongLiManager.lunarMonth and lunarDate,
     * which are indexed with the 1-based month and day less one.
     */
    public String getNongLiMonthDate() {
        if (isNormal == 1) {
            CnNongLiManager cnlm = new CnNongLiManager();
            long[] nongli = cnlm.calGongliToNongli(syear, smonth, sdate);
            // Element 6 of the converted array equal to 1 marks a leap month, and the run resource
            // string is put in front.
            if (nongli[6] == 1) {
                return ApplicationManager.appContext.getResources().getString(R.string.run) + CnNongLiManager.lunarMonth[(int) nongli[1] - 1] + CnNongLiManager.lunarDate[(int) nongli[2] - 1];
            } else {
                return CnNongLiManager.lunarMonth[(int) nongli[1] - 1] + CnNongLiManager.lunarDate[(int) nongli[2] - 1];
            }
        } else {
            // A lunar start is taken to solar and back to lunar, and no leap prefix is added on
            // this path.
            long[] gongli;
            gongli = new CnNongLiManager().nongliToGongli(syear, smonth, sdate, false);
            long[] nongli;
            nongli = new CnNongLiManager().calGongliToNongli((int) gongli[0], (int) gongli[1], (int) gongli[2]);
            return CnNongLiManager.lunarMonth[(int) nongli[1] - 1] + CnNongLiManager.lunarDate[(int) nongli[2] - 1];
        }
    }

    /**
     * Initialises a new reminder to five minutes from now and sets the reminder moment
     * advance_init seconds earlier. For example, at 09:58:30 with advance_init 600, the start
     * fields become 10:03 and the n fields become 09:53.
     */
    public void getInitTime(long advance_init, int cycle_init) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 5);
        syear = calendar.get(Calendar.YEAR);
        smonth = calendar.get(Calendar.MONTH) + 1;
        sdate = calendar.get(Calendar.DAY_OF_MONTH);
        shour = calendar.get(Calendar.HOUR_OF_DAY);
        sminute = calendar.get(Calendar.MINUTE);
        // Setting year to minute does not clear seconds or milliseconds, so time still carries the
        // current seconds (10:03:30 in the example).
        calendar.set(syear, smonth - 1, sdate, shour, sminute);
        time = calendar.getTimeInMillis();

        // The advance is cast to int seconds, so values beyond the int range would wrap.
        calendar.add(Calendar.SECOND, (int) -advance_init);
        nyear = calendar.get(Calendar.YEAR);
        nmonth = calendar.get(Calendar.MONTH) + 1;
        ndate = calendar.get(Calendar.DAY_OF_MONTH);
        nhour = calendar.get(Calendar.HOUR_OF_DAY);
        nminute = calendar.get(Calendar.MINUTE);

        isRing = 2;
        advance = advance_init;
        cycle = cycle_init;
        flag = 5;
        isSyn = 0;
    }
}
