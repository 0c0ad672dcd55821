/*
 * Static helpers for the calendar app: logging that prints only when isDebug is set, toasts,
 * number and date text, week bitmasks, category names, input checks, keyboard and size helpers,
 * and conversion of events into system calendar records. Many public names are aliases that
 * forward to a single implementation such as log, twoDigits, formatDate, getCategoryName,
 * weekBitsToInt or dipToPx, so a behaviour change belongs in that target. Week masks use seven
 * bits read left to right as Monday to Sunday, so Monday is 64 and Sunday is 1.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.model.NoticeWeekItem;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

/**
 * 日历一侧的公共小工具 (全静态). 同一件事的几个名字都落到一个方法体上.
 */
public class CalendarUtils {

    public static final String TAG = "ecalendar";
    /**
     * Keeps the usable years one inside the lunar conversion range at each end.
     */
    public static int minYear = CnNongLiManager.MIN_YEAR + 1;
    public static int maxYear = CnNongLiManager.MAX_YEAR - 1;
    /**
     * Every logging overload ends in log(String), which writes to Logcat only while this is true.
     */
    public static boolean isDebug = false;
    public static boolean isTestMode = false;
    public static boolean useTestApiUrl = false;
    /**
     * Index 0 is Monday, matching the left-to-right order of the week bit strings.
     */
    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    // ---- 日志 ----
    /** 同步后按新数据重排提醒 */
    public static void onSyncFinished(android.app.Application app, String uid) {
        // Reschedules every row with a reminder on, except lineType 8, calling onNoticeChanged
        // with flag first and id second, the order AlarmSyncManager also uses.
        android.database.Cursor c = DatabaseManager.getInstance(app).getReadableDatabase().query(DatabaseManager.TABLE_EVENT,
                new String[]{"id", "flag"}, "isRing>0 AND lineType!=8", null, null, null, null);
        while (c.moveToNext()) ReminderManager.getInstance(app).onNoticeChanged(c.getInt(1), c.getInt(0));
        c.close();
    }

    public static void log(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void log(String level, String tag, String msg) {
        log(tag + ": " + msg);
    }

    public static void log(String tag, String msg) {
        log(tag + ": " + msg);
    }

    public static void logDebug(String msg) {
        log(msg);
    }

    public static void logDebug(String level, String tag, String msg) {
        log(tag + ": " + msg);
    }

    public static void printLog(String msg) {
        log(msg);
    }

    public static void debugLog(String msg) {
        log(msg);
    }

    public static void debugLog(String level, String tag, String msg) {
        log(tag + ": " + msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void recordLog(String msg) {
        log(msg);
    }

    public static void recordLog(String tag, String msg) {
        log(tag + ": " + msg);
    }

    public static void logMessage(String msg) {
        log(msg);
    }

    public static void logMessage(String level, String tag, String msg) {
        log(tag + ": " + msg);
    }

    public static void infoLog(String msg) {
        log(msg);
    }

    public static void logInfo(String msg) {
        log(msg);
    }

    public static void showToastText(Context context, String text) {
        showToast(context, text);
    }

    /** Day of the week with Monday 1 ... Sunday 7. */
    public static int getDayOfWeek(int year, int month, int day) {
        // Shifts Calendar's Sunday-first value: Sunday (1) gives (1+5)%7+1 = 7, and Monday (2)
        // gives 1.
        return (getWeekDay(year, month, day) + 5) % 7 + 1;
    }

    /** How an event repeats, in words (cycle 1 yearly, 2/4 monthly, 3 weekly, 6 several times a day). */
    public static String getRepeatText(cn.ralvitor.ecalendar.bean.EcalendarTableDataBean event) {
        // Cycle 0, 5 and any other unlisted value fall through to the no-repeat text.
        switch (event.cycle) {
            case 1:
                return "每年";
            case 2:
            case 4:
                return "每月";
            case 3:
                return getCycleWeekText(event.cycleWeek);
            case 6:
                return "每天多次";
            default:
                return "不重复";
        }
    }

    /** The local file to share for a picture path (a file:// address loses its scheme). */
    public static String getShareImagePath(Context context, String path, String name, boolean local) {
        return path.startsWith("file://") ? path.substring(7) : path;
    }

    /** The system calendar form of a record: text, start and end (an hour when none), all day, repeat rule. */
    public static void fillTaskRecord(Context context, cn.ralvitor.ecalendar.tools.task.util.TaskRecord task,
                                      cn.ralvitor.ecalendar.data.alarm.EcalendarEvent event, int type) {
        task.title = event.title;
        task.description = event.note;
        Calendar c = Calendar.getInstance();
        c.set(event.syear, event.smonth - 1, event.sdate, event.shour, event.sminute, 0);
        task.startMillis = c.getTimeInMillis();
        // Without a record or a positive end_date, the end is one hour (3600000 ms) after the
        // start.
        task.endMillis = event.record != null && event.record.end_date > 0 ? event.record.end_date : task.startMillis + 3600000;
        task.allDay = event.record != null && event.record.is_allday == 1;
        String[] days = {"MO", "TU", "WE", "TH", "FR", "SA", "SU"};
        StringBuilder byDay = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // i = 0 tests bit 64 (Monday) and i = 6 tests bit 1 (Sunday), e.g. mask 84 (1010100)
            // gives MO,WE,FR.
            if ((event.cycleWeek & (64 >> i)) != 0) {
                byDay.append(byDay.length() > 0 ? "," : "").append(days[i]);
            }
        }
        // Any cycle other than 1 to 4, including 6, gives a null rule, so the system event does
        // not repeat.
        task.rrule = event.cycle == 1 ? "FREQ=YEARLY" : event.cycle == 2 || event.cycle == 4 ? "FREQ=MONTHLY"
                : event.cycle == 3 ? "FREQ=WEEKLY;BYDAY=" + byDay : null;
    }

    /** A file size for people: 512B, 3.4KB, 1.2MB. */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Locale.US keeps a dot as the decimal mark: 1536 gives "1.5KB", and 1048576 gives
        // "1.0MB".
        return size < 1024 * 1024 ? String.format(java.util.Locale.US, "%.1fKB", size / 1024f)
                : String.format(java.util.Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    /** Puts a picture file (scaled to width) into the phone's gallery; false when it cannot. */
    public static boolean saveImageToGallery(Context context, String path, int width) {
        android.graphics.Bitmap bitmap = new BitmapDecoder().decode(path, width);
        // insertImage returns null when the gallery insert fails; the file name becomes the
        // picture's title.
        return bitmap != null && android.provider.MediaStore.Images.Media.insertImage(
                context.getContentResolver(), bitmap, new java.io.File(path).getName(), null) != null;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /** 该类提醒在设置里关着: 998/999 为资讯提醒, 其余为节日提醒 */
    public static void showNoticeDisabledTip(Context context, int subCatId) {
        showToast(context, subCatId == 998 || subCatId == 999 ? R.string.notice_info_off : R.string.notice_festival_off);
    }

    // ---- 补零与时间文字 ----
    public static String twoDigits(int n) {
        // Only 0 to 9 gain a leading zero: 7 gives "07", while -5 and 123 come back unchanged.
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    public static String formatTwoDigits(int n) {
        return twoDigits(n);
    }

    public static String padTwoDigits(int n) {
        return twoDigits(n);
    }

    public static String formatTwo(int n) {
        return twoDigits(n);
    }

    public static String toTwoDigits(int n) {
        return twoDigits(n);
    }

    public static String formatNumber(int n) {
        return twoDigits(n);
    }

    public static String formatTime(int hour, int minute) {
        return twoDigits(hour) + ":" + twoDigits(minute);
    }

    public static String formatHourMinute(int hour, int minute) {
        return formatTime(hour, minute);
    }

    public static String formatClockTime(int hour, int minute) {
        return formatTime(hour, minute);
    }

    /** type 1: 公历 "年-月-日"; 其他: 农历 "年 月名日名" */
    public static String formatDate(int year, int month, int day, int type) {
        if (type == 1) return year + "-" + twoDigits(month) + "-" + twoDigits(day);
        // Out-of-range lunar months or days return an empty string instead of indexing past the
        // name tables.
        if (month < 1 || month > 12 || day < 1 || day > 30) return "";
        return year + "年" + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[day - 1];
    }

    public static String formatLunarDate(int year, int month, int day, int type) {
        return formatDate(year, month, day, type);
    }

    public static String formatLunarDate(int year, int month, int day, Context context) {
        return formatDate(year, month, day, 0);
    }

    public static String formatDate(Context context, int year, int month, int day, boolean solar) {
        return formatDate(year, month, day, solar ? 1 : 0);
    }

    // ---- 日期 ----
    public static int[] getCurrentDateTime() {
        Calendar c = Calendar.getInstance();
        // Order is year, month (1-based), day, hour, minute; getCurrentDate and getToday return
        // the same five items.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    public static int[] getCurrentDate() {
        return getCurrentDateTime();
    }

    public static int[] getToday() {
        return getCurrentDateTime();
    }

    public static int[] getTomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        // Only year, month (1-based) and day; adding one day rolls months and years over.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)};
    }

    public static int[] getTomorrowDate() {
        return getTomorrow();
    }

    public static int[] getNextDayDate() {
        return getTomorrow();
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: a century year is a leap year only when it divides by 400.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /** 星期几, 1 为周日 (同 Calendar.DAY_OF_WEEK) */
    public static int getWeekDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // The other fields keep the current time, which does not change the weekday.
        c.set(year, month - 1, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** 星座序号 0 白羊座 ... 11 双鱼座 */
    public static int getAstroIndex(int month, int day) {
        // Day on which the next sign starts in each month: for month 3, day 21, index = 2 and
        // (2+10)%12 = 0 (Aries). For month 1, day 10, index = -1 and (-1+10)%12 = 9 (Capricorn).
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int index = day < starts[month - 1] ? month - 2 : month - 1;
        return (index + 10) % 12;
    }

    public static int getAstroIndexByDate(int month, int day) {
        return getAstroIndex(month, day);
    }

    /** 周年文字: 生日为 "n岁生日", 其他为 "n周年" */
    public static String getYearDiffText(int years, int subCatId) {
        // Zero or negative years give no text; only subCatId 1003 uses the birthday wording.
        if (years <= 0) return "";
        return subCatId == 1003 ? years + "岁生日" : years + "周年";
    }

    public static String formatAge(int years, int subCatId) {
        return getYearDiffText(years, subCatId);
    }

    // ---- 分类名 ----
    public static String getCategoryName(Context context, int catId) {
        // Any id not listed here, including 0, gets the generic reminder name.
        switch (catId) {
            case 1003:
                return "生日";
            case 1004:
                return "纪念日";
            case 1005:
                return "倒数日";
            case 4001:
                return "待办";
            case 5001:
                return "闹钟";
            case 5002:
                return "信用卡还款";
            case 5017:
                return "喝水吃药";
            case 5019:
                return "航班";
            case 8001:
                return "记录";
            case 8002:
                return "记事";
            case 998:
            case 999:
                return "节日";
            default:
                return "提醒";
        }
    }

    public static String getCatName(Context context, int catId) {
        return getCategoryName(context, catId);
    }

    public static String getNoticeTitle(Context context, int catId) {
        return getCategoryName(context, catId);
    }

    public static String getDefaultTitle(Context context, int catId) {
        return getCategoryName(context, catId);
    }

    public static String getCatalogName(Context context, int catId) {
        return getCategoryName(context, catId);
    }

    // ---- 星期位 (7 位, 从左到右 周一...周日, 即周一 64 ... 周日 1) ----
    public static int weekBitsToInt(String bits) {
        // Reads the string as base 2, e.g. "1010100" gives 84; null or empty gives 0.
        return bits == null || bits.isEmpty() ? 0 : Integer.parseInt(bits, 2);
    }

    public static int parseBinary(String bits) {
        return weekBitsToInt(bits);
    }

    public static int bitsToCycleWeek(String bits) {
        return weekBitsToInt(bits);
    }

    public static String toCycleWeekBits(String bits) {
        // Left-pads with zeros and keeps the last seven characters, so "101" becomes "0000101",
        // and a longer string loses its leading characters.
        String s = "0000000" + bits;
        return s.substring(s.length() - 7);
    }

    public static String cycleWeekToBits(int cycleWeek) {
        // Masks to the low seven bits first, so 84 gives "1010100".
        return toCycleWeekBits(Integer.toBinaryString(cycleWeek & 0x7f));
    }

    /** 星期掩码转为 "1,3,5" (1 周一 ... 7 周日), 即 AlarmDataManager.calculateTriggerTime 类型 2 的参数 */
    public static String cycleWeekToDayList(int cycleWeek) {
        String s = cycleWeekToBits(cycleWeek);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Position i + 1 is the day number, so 84 gives "1,3,5".
            if (s.charAt(i) == '1') sb.append(sb.length() > 0 ? "," : "").append(i + 1);
        }
        return sb.toString();
    }

    /** "一三五" 这样的星期名 */
    public static String getWeekNamesFromBits(String bits) {
        StringBuilder sb = new StringBuilder();
        String s = toCycleWeekBits(bits);
        for (int i = 0; i < 7; i++) {
            // For example, "1010100" gives "一三五".
            if (s.charAt(i) == '1') sb.append(WEEK_NAMES[i]);
        }
        return sb.toString();
    }

    /** 7 位星期串转为 {周一, ..., 周日} 是否选中 */
    public static boolean[] weekStringToFlags(String bits) {
        boolean[] flags = new boolean[7];
        String s = toCycleWeekBits(bits);
        for (int i = 0; i < 7; i++) flags[i] = s.charAt(i) == '1';
        return flags;
    }

    /** 周一到周日七项 */
    public static ArrayList<NoticeWeekItem> getWeekItems() {
        ArrayList<NoticeWeekItem> items = new ArrayList<>();
        for (String name : WEEK_NAMES) {
            NoticeWeekItem item = new NoticeWeekItem();
            // Only the name is set, 周一 through 周日, in Monday-first order.
            item.name = "周" + name;
            items.add(item);
        }
        return items;
    }

    /** "25℃" 这样的文字里的温度数字 */
    public static String extractTemperature(String text) {
        // Keeps digits and minus signs only, so "-3℃" gives "-3"; null gives an empty string.
        return text == null ? "" : text.replaceAll("[^\\d-]", "");
    }

    public static String getCycleWeekText(int cycleWeek) {
        // All seven bits give 每天; otherwise 周 is followed by the selected names, and a mask of 0
        // gives just 周.
        return (cycleWeek & 0x7f) == 0x7f ? "每天" : "周" + getWeekNamesFromBits(cycleWeekToBits(cycleWeek));
    }

    public static String weekText(int cycleWeek) {
        return getCycleWeekText(cycleWeek);
    }

    /** 现在是否在日出与日落 ("HH:mm") 之间; 没有时间时按 6:00-18:00 */
    public static boolean isDaytime(WeatherBean day) {
        Calendar c = Calendar.getInstance();
        // Minutes since midnight: sunrise counts as daytime and sunset does not, e.g. "06:30" is
        // 390.
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return now >= minutesOf(day == null ? null : day.sunrise, 6 * 60) && now < minutesOf(day == null ? null : day.sunset, 18 * 60);
    }

    private static int minutesOf(String hhmm, int fallback) {
        try {
            // A null string, a missing colon or non-numeric parts all throw a RuntimeException and
            // fall back to the default.
            String[] p = hhmm.split(":");
            return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** 通知栏文字颜色, -100 为不改 */
    public static int getTextColor() {
        return -100;
    }

    // ---- 尺寸与界面 ----
    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static int dp2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static int dpToPx(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static int getDipUnit(Context context) {
        return dipToPx(context, 1);
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, which gives a height of
        // 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideInput(EditText editText) {
        hideSoftInput(editText);
    }

    public static void hideKeyboard(EditText editText) {
        hideSoftInput(editText);
    }

    public static void hideSoftKeyboard(EditText editText) {
        hideSoftInput(editText);
    }

    public static void showSoftInput(EditText editText) {
        // The input method only shows for a focused view, so focus is requested first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showInput(EditText editText) {
        showSoftInput(editText);
    }

    public static void showKeyboard(EditText editText) {
        showSoftInput(editText);
    }

    public static void showSoftKeyboard(EditText editText) {
        showSoftInput(editText);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getErrorText(Context context, int resId) {
        return getString(context, resId);
    }

    public static String getErrorString(Context context, int resId) {
        return getString(context, resId);
    }

    public static String getDayText(int day) {
        return twoDigits(day);
    }

    /** 去掉 html 标记后的文字 */
    public static String toPlainText(String html) {
        // null is treated as empty text.
        return Html.fromHtml(html == null ? "" : html).toString();
    }

    /** 清单的标题: 每项一行, 选中的前面 "☑", 其余 "☐" */
    public static String buildTodoText(ArrayList<String> contents, ArrayList<String> checkeds) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.size(); i++) {
            if (i > 0) sb.append('\n');
            // checkeds is read by the same index as contents and must be at least as long; only
            // the exact string "checked" draws a ticked box.
            sb.append("checked".equals(checkeds.get(i)) ? "☑" : "☐").append(contents.get(i));
        }
        return sb.toString();
    }

    /** 图片笔记的正文: 文字 (转义) 后接每张图片的 <img src="file://..."/> */
    public static String buildNoteTitle(String text, ArrayList<cn.ralvitor.ecalendar.bean.NoteBookMediaBean> pics, ArrayList<cn.ralvitor.ecalendar.bean.NoteBookMediaBean> voices) {
        StringBuilder sb = new StringBuilder(android.text.TextUtils.htmlEncode(text));
        if (pics != null) {
            for (cn.ralvitor.ecalendar.bean.NoteBookMediaBean pic : pics) sb.append("<img src=\"file://").append(pic.path).append("\"/>");
        }
        return sb.toString();
    }

    public static void openUrl(Context context, String url) {
        try {
            // NEW_TASK lets a non-activity context start the viewer; a failure such as no app for
            // the URL is only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            log("openUrl: " + e);
        }
    }

    /** 安装包渠道与类型: 只有一个正式包, 都为 0 */
    public static int getAppChannel(Context context) {
        return 0;
    }

    public static int getAppType(Context context) {
        return getAppChannel(context);
    }

    public static boolean isRegisterLoginHidden() {
        return false;
    }

    // ---- 校验 ----
    public static boolean isPhoneNumber(String s) {
        // Exactly eleven digits beginning with 1; spaces, dashes or a country code fail, so use
        // normalizePhone first.
        return s != null && s.matches("1\\d{10}");
    }

    /** 号码只留数字, 去掉国家码 86: "+86 138-0000-0000" 为 "13800000000" */
    public static String normalizePhone(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        // Only a 13-digit string starting with 86 is shortened; any other length is returned with
        // just the non-digits removed.
        return d.length() == 13 && d.startsWith("86") ? d.substring(2) : d;
    }

    /** 后台把联系人生日 (JSON 数组: phone, birthday yyyyMMdd, is_normal, sex) 交给服务器 */
    public static void uploadBirthdays(final Context context, final String birthdays) {
        // Runs on a new thread and ignores the server's reply, so the caller gets no result or
        // error.
        new Thread(() -> {
            java.util.HashMap<String, String> p = new java.util.HashMap<>();
            p.put("birthdays", birthdays);
            NetworkUtils.appendCommonParams(context, p);
            NetworkUtils.getInstance().post(cn.lannenia.wlweather.config.ApiConfig.baseUrl + "user/v1/birthdays", p);
        }).start();
    }

    public static boolean isMobileNumber(String s) {
        return isPhoneNumber(s);
    }

    public static boolean isPhoneValid(String s) {
        return isPhoneNumber(s);
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isEmailAddress(String s) {
        return isEmail(s);
    }

    /** 6 到 16 位, 不含空白 */
    public static boolean isValidPassword(String s) {
        return s != null && s.matches("\\S{6,16}");
    }

    public static boolean isChineseLocale() {
        // Matches any Chinese locale, whatever the region.
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    // ---- 系统 ----
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Finds the entry for this process's pid; when none is found, the package name is
                // used.
                if (info.pid == android.os.Process.myPid()) return info.processName;
            }
        }
        return context.getPackageName();
    }

    /** 常驻服务没在跑就拉起来 */
    public static void ensureServiceRunning(Context context) {
        try {
            // The service is started by class name; exceptions such as IllegalStateException or
            // SecurityException are only logged.
            context.startService(new Intent().setClassName(context, "cn.ralvitor.ecalendar.service.MyService"));
        } catch (RuntimeException e) {
            log("ensureServiceRunning: " + e);
        }
    }

    /** 每条记录每种用途一个 PendingIntent 请求码 */
    public static int getRequestCode(Context context, int id, int type) {
        // Codes stay distinct only while type is 0 to 9, e.g. id 35 with type 2 gives 352.
        return id * 10 + type;
    }

    public static int getNotifyId(Context context, int id, int type) {
        return getRequestCode(context, id, type);
    }

    public static String extractNumber(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? "0" : digits;
    }

    public static String formatCount(int n) {
        // The division truncates instead of rounding: 12345 gives "1.2万", 19999 gives "1.9万", and
        // 100000 gives "10.0万".
        return n >= 10000 ? (n / 1000) / 10f + "万" : String.valueOf(n);
    }

    /** 系统日历的日程落在 y-m-d 这一天 */
    public static EcalendarEvent toCalendarEvent(SystemCalendarEvent e, int year, int month, int date, Context context) {
        return EcalendarEvent.fromSystemEvent(e, year, month, date);
    }

    /** 系统日历的日程落在它开始的那一天 */
    public static EcalendarEvent convertSystemEvent(SystemCalendarEvent e, Context context) {
        Calendar c = Calendar.getInstance();
        // The start day is read in the device's default time zone.
        c.setTimeInMillis(e.startMillis);
        return toCalendarEvent(e, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), context);
    }

    /** 记下网页工具打开的地址 */
    public static void recordUrl(String url) {
        // Logged under the tag "url" and only visible while isDebug is on.
        log("url", url);
    }

    /** 按钮用主题色 */
    public static void styleButton(android.widget.Button button) {
        button.setBackgroundColor(cn.ralvitor.ecalendar.common.AppConstants.themeColor);
        button.setTextColor(android.graphics.Color.WHITE);
    }

    /** Copies a schedule into the provider event written to calendar bean.calendarId. */
    public static void fillTaskItem(Context context, cn.ralvitor.ecalendar.tools.task.util.TaskItem item,
                                    cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean bean, int categoryId) {
        Calendar c = Calendar.getInstance();
        // All-day items start at midnight of the start day, whatever hour is stored.
        c.set(bean.syear, bean.smonth - 1, bean.sdate, bean.isAllDayTask ? 0 : bean.shour, bean.isAllDayTask ? 0 : bean.sminute, 0);
        c.set(Calendar.MILLISECOND, 0);
        item.startMillis = c.getTimeInMillis();
        c.set(bean.eyear, bean.emonth - 1, bean.edate, bean.isAllDayTask ? 0 : bean.ehour, bean.isAllDayTask ? 0 : bean.eminute, 0);
        // An all-day end moves to midnight after the end day, so the end day itself is covered.
        if (bean.isAllDayTask) c.add(Calendar.DATE, 1);
        // The end is never earlier than the start, even when the stored end date comes first.
        item.endMillis = Math.max(c.getTimeInMillis(), item.startMillis);
        // -1 marks an item with no linked system event yet.
        item.eventId = bean.event == null ? -1 : bean.event.eventId;
        item.calendarId = bean.calendarId;
        item.title = bean.title;
        item.description = bean.note;
        item.location = bean.address;
        item.allDay = bean.isAllDayTask;
        // Cleared first so that a reused item does not keep earlier reminders; at most one is
        // added, from advance divided by 60.
        item.alarms.clear();
        if (bean.isRing != 0) item.alarms.add(cn.ralvitor.ecalendar.tools.task.util.AlarmItem.create((int) (bean.advance / 60), 1));
    }
}
