/*
 * Builds and caches per-month lists of day beans for a perpetual calendar, combining Gregorian
 * dates, lunar dates, solar terms, holiday status, nine-nine and fu periods, and festivals, then
 * pads them into week-aligned grids. loadMonth is the one way into the cache: it returns a cached
 * non-empty list, or runs generateMonth and then attachFestivals (which ends with
 * assignFestivalTitles), stores the result with cacheMonth and returns it. buildMonthGrid adds the
 * tail days of the previous month and the head days of the next, loading those months through the
 * same cache. requestMonthAsync answers from the cache on the caller's thread, or else loads on an
 * IO thread and delivers on the main thread. findDay only sees months that are already loaded.
 */
package cn.lannenia.wlweather.calendar;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.utils.CalendarWeekUtils;
import cn.lannenia.weather.data.entity.Festival;
import cn.lannenia.weather.module.calendar.model.bean.CnDayBean;
import cn.lannenia.wlweather.festival.FestivalNames;
import cn.lannenia.wlweather.calendar3.HolidayManager;
import cn.lannenia.wlweather.ninenine.LunarCalendar;
import cn.lannenia.wlweather.ninenine.NineNineCalendar;
import cn.lannenia.wlweather.solarterm.SolarTermFestivalFactory;
import cn.lannenia.wlweather.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 万年历月份数据加载器（单例）
 */
public class CalendarMonthLoader {
    private static CalendarMonthLoader instance;
    /**
     * Keyed by the year followed by padTwoDigits(month). It is null until the first cacheMonth and
     * again after clearCache. It holds plain month lists, not padded grids.
     */
    private ConcurrentHashMap<String, List<CnDayBean>> cache;

    public static CalendarMonthLoader getInstance() {
        if (instance == null) {
            synchronized (CalendarMonthLoader.class) {
                if (instance == null) {
                    instance = new CalendarMonthLoader();
                }
            }
        }
        return instance;
    }

    public void requestMonth(int year, int month, CalendarCallback callback) {
        requestMonthAsync(year, month, true, callback);
    }

    public void requestMonthAsync(int year, int month, boolean emotion, CalendarCallback callback) {
        // Uses the same key format as loadMonth, findDay and cacheMonth, so a hit here means
        // loadMonth has already built this month.
        String key = year + StringUtils.padTwoDigits(month);
        if (cache != null && cache.containsKey(key)) {
            if (callback != null) {
                // On a hit the callback runs synchronously on the calling thread, and
                // buildMonthGrid may still generate the neighbouring months there if they are not
                // cached.
                callback.onMonthLoaded(buildMonthGrid(year, month, cache.get(key), emotion));
            }
            return;
        }
        // Observable.create sends an exception thrown by emitMonth to onError, and onError still
        // calls the callback, with an empty list.
        Observable.<List<CnDayBean>>create(e -> emitMonth(year, month, emotion, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CnDayBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<CnDayBean> list) {
                        if (callback != null) {
                            callback.onMonthLoaded(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onMonthLoaded(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void preloadCurrentMonth() {
        preloadCurrentMonthWithFlag(true);
    }

    public void preloadCurrentMonthWithFlag(boolean flag) {
        try {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, while every method here takes months 1 to 12.
            int month = cal.get(Calendar.MONTH) + 1;
            // The grid is thrown away; the call only fills the cache for this month and for the
            // neighbours its grid borrows from.
            buildMonthGrid(year, month, loadMonth(year, month, flag), flag);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public void preloadMonth(int year, int month) {
        try {
            buildMonthGrid(year, month, loadMonth(year, month, true), true);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public void clearCache() {
        if (cache != null) {
            cache.clear();
            // Dropping the map instead of keeping an empty one works because cacheMonth creates a
            // new map on the next store.
            cache = null;
        }
    }

    /**
     * Searches only the plain cached month list. It returns null when the month was never loaded,
     * after clearCache, or when no bean has that Gregorian day.
     */
    public CnDayBean findDay(int year, int month, int day) {
        String key = year + StringUtils.padTwoDigits(month);
        if (cache != null) {
            List<CnDayBean> list = cache.get(key);
            if (list != null && !list.isEmpty()) {
                for (CnDayBean bean : list) {
                    if (bean.normalDate == day) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    public List<Festival> getDayFestivals(CnDayBean dayBean) {
        List<Festival> allList = new ArrayList<>();
        // The solar term comes first in the result, except 清明, which this method leaves out.
        if (!StringUtils.isEmpty(dayBean.jieQi) && !StringUtils.isEqual(dayBean.jieQi, "清明")) {
            allList.add(SolarTermFestivalFactory.create(dayBean.jieQi, dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate));
        }
        if (dayBean.festivalList != null && !dayBean.festivalList.isEmpty()) {
            allList.addAll(dayBean.festivalList);
        }
        if (!StringUtils.isEmpty(dayBean.jiuOrFu_days) || !StringUtils.isEmpty(dayBean.jiuOrFu)) {
            // A non-empty day-count label wins over the period label.
            String nineTitle = TextUtils.isEmpty(dayBean.jiuOrFu_days) ? dayBean.jiuOrFu : dayBean.jiuOrFu_days;
            int jiuAndFuDataId = Festival.getJiuAndFuDataId(dayBean.normalMonth);
            Festival festival = new Festival();
            festival.id = jiuAndFuDataId;
            festival.fesType = Festival.ShuJiuSanFu;
            festival.name = nineTitle;
            allList.add(festival);
        }
        return allList;
    }

    private void emitMonth(int year, int month, boolean flag, ObservableEmitter<List<CnDayBean>> e) throws Exception {
        List<CnDayBean> loadMonth = loadMonth(year, month, flag);
        // A null month list still gives one emission, an empty list, so the observer's onNext
        // always runs.
        if (loadMonth != null) {
            e.onNext(buildMonthGrid(year, month, loadMonth, flag));
        } else {
            e.onNext(new ArrayList<>());
        }
    }

    private List<CnDayBean> loadMonth(int year, int month, boolean flag) {
        String key = year + StringUtils.padTwoDigits(month);
        List<CnDayBean> list = null;
        // An empty cached list counts as a miss, so the month is generated again and the entry is
        // overwritten.
        if (cache != null && cache.containsKey(key)) {
            list = cache.get(key);
            if (list != null && list.size() > 0) {
                return list;
            }
        }

        // The application context held by CityManager supplies the weekday name array.
        list = generateMonth(CityManager.appContext, year, month);
        // The list is cached after festivals are attached, so a cached list is always complete.
        attachFestivals(list, flag);
        cacheMonth(year + StringUtils.padTwoDigits(month), list);
        return list;
    }

    public List<CnDayBean> generateMonth(Context context, int normalYear, int normalMonth) {
        List<CnDayBean> arrayList = new ArrayList<>();
        Calendar instance = Calendar.getInstance();
        instance.set(normalYear, normalMonth - 1, 1);
        String[] weeks = context.getResources().getStringArray(R.array.zhouX);
        LunarCalendar nineNineHelper = new LunarCalendar();
        // Each Gregorian month holds two solar terms, so month 3 checks term indices 4 and 5.
        int jqIdx = (normalMonth - 1) * 2;
        int termDay0 = nineNineHelper.getSolarTermDay(normalYear, jqIdx);
        int termDay1 = nineNineHelper.getSolarTermDay(normalYear, jqIdx + 1);
        // Has one row per day. The loop reads index 0 to 2 as the lunar year, month and day, 3 to
        // 5 as the cyclical year, month and day indices, and 6 as the leap-month flag.
        ArrayList<long[]> arrayList2 = nineNineHelper.getMonthLunarData(normalYear, normalMonth);

        CnDayBean cnDayBean;
        int nowDay;
        for (long[] mLunarData : arrayList2) {
            cnDayBean = new CnDayBean();
            cnDayBean.normalYear = normalYear;
            cnDayBean.normalMonth = normalMonth;
            // The Calendar starts at day 1 and moves on one day per row, so each bean's Gregorian
            // day follows the row order.
            nowDay = instance.get(Calendar.DATE);
            cnDayBean.normalDate = nowDay;
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so weekPosition is 0 to 6 and indexes the
            // zhouX array.
            cnDayBean.weekPosition = instance.get(Calendar.DAY_OF_WEEK) - 1;
            cnDayBean.week = weeks[cnDayBean.weekPosition];
            cnDayBean.chinaYear = (int) mLunarData[0];
            cnDayBean.chinaMonth = (int) mLunarData[1];
            cnDayBean.chinaDate = (int) mLunarData[2];
            cnDayBean.isLeapMonth = mLunarData[6] == 1;
            cnDayBean.chinaYear_str = String.valueOf(cnDayBean.chinaYear);
            // MONTH_NAMES and DAY_NAMES start at lunar month 1 and day 1, hence the minus one. A
            // leap month gets the 闰 prefix.
            cnDayBean.chinaMonth_str = (mLunarData[6] == 1 ? "闰" : "") + LunarCalendar.MONTH_NAMES[cnDayBean.chinaMonth - 1];
            cnDayBean.chinaDate_str = LunarCalendar.DAY_NAMES[cnDayBean.chinaDate - 1];
            cnDayBean.animal = nineNineHelper.getAnimal((int) mLunarData[0]);
            cnDayBean.chinaYear_cyl = nineNineHelper.getCyclical((int) mLunarData[3]);
            cnDayBean.chinaMonth_cyl = nineNineHelper.getCyclical((int) mLunarData[4]);
            cnDayBean.chinaDate_cyl = nineNineHelper.getCyclical((int) mLunarData[5]);
            cnDayBean.chinaYear_cyl_int = (int) mLunarData[3];
            cnDayBean.chinaMonth_cyl_int = (int) mLunarData[4];
            cnDayBean.chinaDate_cyl_int = (int) mLunarData[5];
            // A day gets a solar term only if it matches one of the two term days computed above.
            if (nowDay == termDay0) {
                cnDayBean.jieQi = nineNineHelper.solarTerms[jqIdx];
            } else if (nowDay == termDay1) {
                cnDayBean.jieQi = nineNineHelper.solarTerms[jqIdx + 1];
            }
            cnDayBean.openFestivalFlag = HolidayManager.getHolidayStatus(cnDayBean.normalYear, cnDayBean.normalMonth, cnDayBean.normalDate, "cn");
            arrayList.add(cnDayBean);
            instance.add(Calendar.DATE, 1);
        }
        arrayList2.clear();

        // A second pass over the finished list, done only for months that NineNineCalendar counts.
        if (NineNineCalendar.isCountableMonth(normalYear, normalMonth)) {
            NineNineCalendar ninenine = new NineNineCalendar(normalYear, normalMonth);
            for (int i = 0; i < arrayList.size(); i++) {
                // A failure on one day is swallowed, so the other days still get their labels.
                try {
                    nowDay = arrayList.get(i).normalDate;
                    if (nowDay > 0) {
                        // The first element becomes the period label and the second the day-count
                        // label.
                        String[] pair = ninenine.describeDay(nowDay);
                        arrayList.get(i).jiuOrFu = pair[0];
                        arrayList.get(i).jiuOrFu_days = pair[1];
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return arrayList;
    }

    private void attachFestivals(List<CnDayBean> list, boolean flag) {
        if (list == null || list.isEmpty()) {
            return;
        }
        CnDayBean first = list.get(0);
        int lastIndex = list.size() - 1;
        // The Gregorian month usually spans two lunar months. When the last day alone starts a
        // third, lastIndex steps back one, so the second lunar month is read from the
        // second-to-last day.
        if (list.get(list.size() - 1).chinaMonth != list.get(list.size() - 2).chinaMonth
                && first.chinaMonth != list.get(list.size() - 2).chinaMonth) {
            lastIndex = list.size() - 2;
        }
        int todayYear = list.get(lastIndex).chinaYear;
        int todayMonth = list.get(lastIndex).chinaMonth;
        int todayLeap = list.get(lastIndex).isLeapMonth ? 1 : 0;
        // daysFirst is the length of the first lunar month; it turns lunar days of the second
        // lunar month into list positions.
        int daysFirst = CalendarWeekUtils.getMonthDays(false, first.chinaYear, first.chinaMonth, first.isLeapMonth ? 1 : 0);
        int daysSecond = CalendarWeekUtils.getMonthDays(false, todayYear, todayMonth, todayLeap);

        // The query covers the Gregorian month and both lunar months in view.
        List<Festival> festivals = HolidayManager.queryFestivals(first.normalYear, first.normalMonth,
                first.chinaYear, first.chinaMonth, todayYear, todayMonth);
        for (Festival fv : festivals) {
            int index;
            if (fv.gl != Festival.NL) {
                // A Gregorian festival goes to its day minus one, so day 10 lands at index 9.
                index = fv.day - 1;
                if (index >= 0 && index < list.size() && !list.get(index).festivalList.contains(fv)) {
                    list.get(index).festivalList.add(fv);
                }
            } else {
                // The year check keeps a lunar festival out of lunar years before the year it
                // records.
                if (fv.month == first.chinaMonth && first.chinaYear >= fv.year) {
                    if (fv.day > daysFirst) {
                        // Clamps the value on the Festival object itself: a day-30 festival in a
                        // 29-day lunar month becomes day 29.
                        fv.day = daysFirst;
                    }
                    // If the list starts on lunar day 20, a festival on lunar day 23 goes to index
                    // 3. A negative index means the date falls before the shown month and the
                    // festival is not placed.
                    index = fv.day - first.chinaDate;
                    if (index >= 0 && index < list.size() && !list.get(index).festivalList.contains(fv)) {
                        CnDayBean srcPos = list.get(index);
                        if (srcPos.isLeapMonth && srcPos.chinaMonth == 9) {
                            // This skips only this festival; later festivals from this query are
                            // still placed.
                            continue;
                        }
                        srcPos.festivalList.add(fv);
                    }
                }
                if (fv.month == todayMonth && todayYear >= fv.year) {
                    if (fv.day > daysSecond) {
                        fv.day = daysSecond;
                    }
                    // Adds the days left in the first lunar month. With a 30-day first lunar month
                    // starting on day 20, lunar day 5 of the next month goes to index 5 + 30 - 20
                    // = 15.
                    index = fv.day + daysFirst - first.chinaDate;
                    if (index >= 0 && index < list.size() && !list.get(index).festivalList.contains(fv)) {
                        CnDayBean srcPos = list.get(index);
                        if (srcPos.isLeapMonth && srcPos.chinaMonth == 9) {
                            continue;
                        }
                        srcPos.festivalList.add(fv);
                    }
                }
            }
        }

        // Festivals listed for this Gregorian month are also placed by Gregorian day, skipping any
        // the day already holds.
        List<Festival> conFestivals = HolidayManager.getFestivalsForMonth(first.normalYear, first.normalMonth);
        for (Festival fv : conFestivals) {
            int index = fv.day - 1;
            if (index >= 0 && index < list.size() && !list.get(index).festivalList.contains(fv)) {
                list.get(index).festivalList.add(fv);
            }
        }
        // Titles are set last, so they can see every festival attached above.
        assignFestivalTitles(list, flag);
    }

    /**
     * Sets festivalTitle and festivalColor on each day, taking the first match in this order: a
     * priority festival name (colour 1), the solar term (2), any festival when nightFlag is set
     * (1), the jiuOrFu label when nightFlag is set (1), the lunar month name on lunar day 1 (2),
     * and otherwise the lunar day name (3).
     */
    public static void assignFestivalTitles(List<CnDayBean> list, boolean nightFlag) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (CnDayBean day : list) {
            Festival festival = day.getFestivalShort();
            String holidayTitle = null;
            // The festival comes from getFestivalShort and is used only if showOnCalendar allows
            // it.
            if (festival != null && festival.showOnCalendar()) {
                holidayTitle = festival.name;
                // 长节日名换成短名
                if (holidayTitle.length() > 4 && FestivalNames.shortNames.containsKey(festival.name)) {
                    holidayTitle = FestivalNames.shortNames.get(holidayTitle);
                }
            }
            if (FestivalNames.priorityNames.contains(holidayTitle)) {
                day.festivalColor = 1;
                day.festivalTitle = holidayTitle;
            } else if (!StringUtils.isEmpty(day.jieQi)) {
                day.festivalTitle = day.jieQi;
                day.festivalColor = 2;
            } else if (nightFlag && !StringUtils.isEmpty(holidayTitle)) {
                day.festivalColor = 1;
                day.festivalTitle = holidayTitle;
            } else if (nightFlag && !StringUtils.isEmpty(day.jiuOrFu)) {
                day.festivalTitle = day.jiuOrFu;
                day.festivalColor = 1;
            } else if (day.chinaDate == 1) {
                day.festivalTitle = day.chinaMonth_str;
                day.festivalColor = 2;
            } else {
                day.festivalTitle = day.chinaDate_str;
                day.festivalColor = 3;
            }
            // Cell text never goes past four characters, so any longer title is cut, including
            // long ones with no short name.
            if (!(day.festivalTitle == null || day.festivalTitle.length() <= 4)) {
                day.festivalTitle = day.festivalTitle.substring(0, 4);
            }
        }
    }

    private ArrayList<CnDayBean> buildMonthGrid(int year, int month, List<CnDayBean> monthDays, boolean emotionFlag) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so weeks start on Sunday. A month that starts on Wednesday
        // (4) takes the last three days of the previous month.
        int firstWeekPos = cal.get(Calendar.DAY_OF_WEEK);
        int i;
        CnDayBean srcBean;
        ArrayList<CnDayBean> resultList = new ArrayList<>();
        if (firstWeekPos - 1 > 0) {
            // Moving the month back turns January into December of the previous year.
            cal.add(Calendar.MONTH, -1);
            List<CnDayBean> prevList = loadMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, emotionFlag);
            int prevOffset = firstWeekPos - 1;
            if (prevList != null && prevList.size() > 0) {
                int pList = prevList.size();
                for (i = 0; i < prevOffset; i++) {
                    int pIndex = pList - (prevOffset - i);
                    if (pIndex >= 0 && pIndex < pList) {
                        srcBean = prevList.get(pIndex);
                        // Beans are added by reference, so the grid shares its objects with the
                        // cached lists.
                        resultList.add(srcBean);
                    }
                }
            }
        }

        resultList.addAll(monthDays);
        int cellTotal = resultList.size();
        // Three leading cells plus 31 days make 34, and 34 % 7 = 6, so one day of the next month
        // is added. A total already divisible by 7 gives 7, which the check below rejects, so
        // nothing is added.
        int fillNextN = 7 - (cellTotal % 7);
        if (fillNextN > 0 && fillNextN < 7) {
            // Resets to the requested month, because cal may have been moved back above.
            cal.set(year, month - 1, 1);
            cal.add(Calendar.MONTH, 1);
            List<CnDayBean> nextList = loadMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, emotionFlag);
            for (i = 0; i < fillNextN; i++) {
                CnDayBean nDay = nextList.get(i);
                resultList.add(nDay);
            }
        }
        return resultList;
    }

    /**
     * Creates the map on first use. Being public, it also lets callers store a list under any key.
     */
    public void cacheMonth(String cacheKey, List<CnDayBean> dayBeans) {
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }
        cache.put(cacheKey, dayBeans);
    }

    /**
     * Receives either a padded month grid or an empty list.
     */
    public interface CalendarCallback {
        void onMonthLoaded(List<CnDayBean> dateList);
    }
}
