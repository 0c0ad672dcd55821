/*
 * Answers calendar queries about holidays and festivals and keeps the local holiday,
 * national-holiday and festival tables filled. The read methods query the database held by
 * CityManager and return -1 or an empty list when that database is null. Qingming, Mother's Day,
 * Father's Day and Thanksgiving dates are computed in code rather than read from tables, and the
 * region preference decides which ones apply. The tables are written twice:
 * importHolidaysFromAsset seeds them once from bundled JSON, and fetchHolidayUpdate passes server
 * data to saveHolidayResult. saveHolidayResult replaces the tables whenever the server version
 * differs from the version stored in preferences.
 */
package cn.lannenia.wlweather.calendar3;

import android.annotation.SuppressLint;

import cn.ralvitor.logger.Logger;
import cn.ralvitor.retrofit.RetrofitClient;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.utils.FileIoUtils;
import cn.lannenia.weather.data.AppDatabase;
import cn.lannenia.weather.data.entity.Festival;
import cn.lannenia.weather.data.entity.Holiday;
import cn.lannenia.weather.data.entity.NationalHoliday;
import cn.lannenia.weather.module.calendar.model.bean.HolidayResultBean;
import cn.lannenia.weather.module.calendar.model.bean.HolidayUpdate;
import cn.lannenia.wlweather.api.HolidayService;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.ninenine.LunarCalendar;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.JsonUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节假日管理
 */
public class HolidayManager {
    /**
     * Returns the status stored for that date and region, or -1 when there is no database or no
     * matching row.
     */
    public static int getHolidayStatus(int year, int month, int day, String fromWhere) {
        AppDatabase database = CityManager.getInstance().appDatabase;

        if (database == null) {
            return -1;
        }

        Holiday holiday = database.getHolidayDao().findHoliday(year, month, day, fromWhere);
        if (holiday != null) {
            return holiday.status;
        }

        return -1;
    }


    /**
     * 获取清明节的所在日期
     */
    public static int getQingmingDay(int year, int month) {
        int day = -1;
        if (month == 4) {
            LunarCalendar nineNine = new LunarCalendar();
            // Only April is handled. The solar-term index is (month - 1) * 2, which is 6 for
            // April.
            day = nineNine.getSolarTermDay(year, (month - 1) * 2);
        }
        return day;
    }


    /**
     * 当前月，父亲节日期
     */
    public static int getFathersDay(int year, int month) {
        int day = -1;
        if (month == 6) {
            //算出来这个月的第一天，星期几
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so this selects day 1 of the given month.
            // DAY_OF_WEEK then runs from 1 for Sunday to 7 for Saturday.
            calendar.set(year, month - 1, 1);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week > 1) {
                // When the 1st is weekday w (2..7), the first Sunday falls on day 9 - w, so the
                // third Sunday is 22 - w + 1 - 1 + 1 = 23 - w. For example, a Wednesday 1st (w =
                // 4) gives Sundays on the 5th, 12th and 19th, and 22 - 4 + 1 = 19.
                day = 22 - week + 1;
            } else {
                day = 15;
            }
        }
        return day;
    }


    /**
     * 当前月，母亲的日期
     */
    public static int getMothersDay(int year, int month) {
        int day = -1;
        if (month == 5) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, 1);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week > 1) {
                // This yields the second Sunday of May. For example, a Thursday 1st (w = 5) gives
                // Sundays on the 4th and 11th, and 15 - 5 + 1 = 11. When the 1st is a Sunday, the
                // second Sunday is the 8th.
                day = 15 - week + 1;
            } else {
                day = 8;
            }
        }
        return day;
    }


    //当前月的第四个星期四
    public static int getThanksgivingDay(int year, int month) {//感恩节
        int day = -1;
        if (month == 11) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, 1);
            int week = calendar.get(Calendar.DAY_OF_WEEK);

            // Thursday is 5. This moves forward to the first Thursday: by 5 - w days for Sunday to
            // Thursday, or by 12 - w days for Friday and Saturday. For example, a Saturday 1st (w
            // = 7) moves 5 days to the 6th, and adding three weeks gives the 27th.
            if (week <= 5) {
                calendar.add(Calendar.DATE, 5 - week);
            } else {
                calendar.add(Calendar.DATE, 7 - week + 5);
            }
            calendar.add(Calendar.DATE, 7 * 3);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        return day;
    }


    //查询日期在 minYear年minMonth月minDay日，和maxYear年maxMonth月maxDay日，之间的有节日
    public static List<Festival> queryFestivals(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        AppDatabase database = CityManager.getInstance().appDatabase;

        if (database == null) {
            // Returns an empty list rather than null, so callers can iterate over it without a
            // check.
            return new ArrayList<>();
        }

        return database.getFestivalDao().findFestivals(minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
    }


    /**
     * 清明节、父亲节等，有些不是固定的日子，需要在程序中算
     * 我们自己根据日期规律算出来，父亲节、母亲节、清明节。
     *
     * @return cn:清明节、母亲节、父亲节、感恩节
     * hk:清明节、母亲节、父亲节、感恩节（3月返回null）
     * ma:清明节、母亲节、父亲节、感恩节（3月返回null）
     * tw:清明节、母亲节、感恩节
     */
    public static List<Festival> getFestivalsForMonth(int year, int month) {
        String countryCode = PrefUtils.getString("0x0051", "cn");
        // Months other than 3, 4, 5, 6 and 11, and any region code other than cn, tw, hk or ma,
        // return this empty list. For tw, June yields no entry.
        List<Festival> list = new ArrayList();
        if (month == 3 || month == 4 || month == 5 || month == 6 || month == 11) {
            if (countryCode.equals("cn")) {
                if (month == 4 || month == 5 || month == 6 || month == 11) {
                    list = new ArrayList();
                    if (month == 4) {
                        list.add(createFestival("清明节", year));
                    } else if (month == 5) {
                        list.add(createFestival("母亲节", year));
                    } else if (month == 6) {
                        list.add(createFestival("父亲节", year));
                    } else if (month == 11) {
                        list.add(createFestival("感恩节", year));
                    }
                }
            } else if (countryCode.equals("tw")) {
                if (month == 4 || month == 5 || month == 11) {
                    list = new ArrayList();
                    if (month == 4) {
                        list.add(createFestival("清明节", year));
                    } else if (month == 5) {
                        list.add(createFestival("母亲节", year));
                    } else if (month == 11) {
                        list.add(createFestival("感恩节", year));
                    }
                }
            } else if (countryCode.equals("ma") || countryCode.equals("hk")) {
                list = new ArrayList();
                if (month == 3 || month == 4) {
                    if (month == 4) {
                        list.add(createFestival("清明节", year));
                    }
                    // For hk and ma, March ends with an empty list that is turned into null, so
                    // callers must handle a null result as well as an empty list.
                    if (list.size() == 0) {
                        list = null;
                    }
                } else if (month == 5) {
                    list.add(createFestival("母亲节", year));
                } else if (month == 6) {
                    list.add(createFestival("父亲节", year));
                } else if (month == 11) {
                    list.add(createFestival("感恩节", year));
                }

            }
        }
        return list;


    }


    /**
     * 保存从服务器端获取到的节假日相关数据
     */
    private static Boolean saveHolidayResult(HolidayResultBean holidayResultBean) {
        // A null bean counts as version 0.
        long versionOnNet = holidayResultBean != null ? holidayResultBean.update : 0;
        long localHolidayVersion = PrefUtils.getLong("0x0049", 0);

        //后台数据与本地版本相同，不保存
        if (holidayResultBean == null || localHolidayVersion == versionOnNet) {
            Logger.info("this data is updated, so do not need update db!");
            return false;
        }

        //后台数据版本与本地不同，则要保存
        AppDatabase database = CityManager.getInstance().appDatabase;

        // Each table is cleared before its section is checked, so a null section in the payload
        // leaves that table empty rather than keeping its old rows.
        database.getHolidayDao().deleteHolidays();
        // 内地、香港、澳门、台湾
        if (holidayResultBean.holidays != null) {
            //本地数据库保存
            saveHolidays(holidayResultBean.holidays.cn, "cn");
            saveHolidays(holidayResultBean.holidays.hk, "hk");
            saveHolidays(holidayResultBean.holidays.ma, "ma");
            saveHolidays(holidayResultBean.holidays.tw, "tw");
        }

        //法定节假日
        database.getHolidayDao().deleteNationalHolidays();
        if (holidayResultBean.nationalHoliday != null) {
            //内地法定节假日
            saveNationalHolidays(holidayResultBean.nationalHoliday.cn);
        }

        database.getFestivalDao().deleteAllFestivals();
        //其他节日 public，公共属性
        if (holidayResultBean.festivals != null) {
            saveFestivals(holidayResultBean.festivals.pub);

            //按地区保存节日
            String countryCode = PrefUtils.getString("0x0051", "cn");
            if (StringUtils.isEqual(countryCode, "cn")) {
                saveFestivals(holidayResultBean.festivals.cn);
            } else if (StringUtils.isEqual(countryCode, "hk")) {
                saveFestivals(holidayResultBean.festivals.hk);
            } else if (StringUtils.isEqual(countryCode, "ma")) {
                saveFestivals(holidayResultBean.festivals.ma);
            } else if (StringUtils.isEqual(countryCode, "tw")) {
                saveFestivals(holidayResultBean.festivals.tw);
            }
        }

        //保存目前已更新到的版本
        PrefUtils.putLong("0x0049", holidayResultBean.update);
        //最近更新时间
        PrefUtils.putLong("0x0050", System.currentTimeMillis());

        return true;

    }


    /**
     * 从assets/ 目录下，读取holidays.json数据，保存到本地数据库
     */
    public static Observable<Boolean> importHolidaysFromAsset() {
        return Observable.create(emitter -> {
            // Seeding happens only while the stored version is 0, meaning neither an import nor a
            // server save has happened yet. Setting it to 1 afterwards stops the import from
            // repeating.
            long currentHolidayVersion = PrefUtils.getLong("0x0049", 0);

            if (currentHolidayVersion != 0) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }

            //本地的holidays.json
            String json = FileIoUtils.readAssetAsString("holidays.json");
            if (json == null) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            HolidayUpdate jsonObjectSrc = JsonUtils.fromJson(json, HolidayUpdate.class);
            AppDatabase database = CityManager.getInstance().appDatabase;
            // A parse failure, missing holidays or a null database each emit false rather than an
            // error, and leave the version at 0 so a later run retries.
            if (jsonObjectSrc != null && jsonObjectSrc.holidays != null && database != null) {
                database.getHolidayDao().deleteHolidays();
                saveHolidays(jsonObjectSrc.holidays.cn, "cn");
                saveHolidays(jsonObjectSrc.holidays.hk, "hk");
                saveHolidays(jsonObjectSrc.holidays.ma, "ma");
                saveHolidays(jsonObjectSrc.holidays.tw, "tw");
                PrefUtils.putLong("0x0049", 1L);
                emitter.onNext(true);
            } else {
                emitter.onNext(false);
            }
            emitter.onComplete();
        });
    }


    /**
     * Gives every computed festival the same type and display flags. An unrecognised name leaves
     * year, month and day at their defaults.
     */
    public static Festival createFestival(String name, int year) {
        Festival festival = new Festival();
        festival.name = name;
        festival.fesType = Festival.Special;
        festival.gl = Festival.GL;
        festival.calShow = 1;
        festival.key = 1;
        switch (name) {
            case "母亲节":
                festival.year = year;
                festival.month = 5;
                festival.day = getMothersDay(festival.year, festival.month);
                break;
            case "父亲节":
                festival.year = year;
                // The region is read again here, so a tw setting produces a fixed date even when
                // the caller did not check the region itself.
                String countryCode = PrefUtils.getString("0x0051", "cn");
                if (countryCode.equals("tw")) {
                    //台湾8月8号过父亲节
                    festival.month = 8;
                    festival.day = 8;
                } else {
                    festival.month = 6;
                    festival.day = getFathersDay(festival.year, festival.month);
                }
                break;
            case "清明节":
                festival.year = year;
                festival.month = 4;
                festival.day = getQingmingDay(festival.year, festival.month);
                break;
            case "感恩节":
                festival.year = year;
                festival.month = 11;
                festival.day = getThanksgivingDay(festival.year, festival.month);
                break;
            default:
                break;
        }
        return festival;
    }


    private static void saveFestivals(List<Festival> list) {
        if (list != null && !list.isEmpty()) {
            // All rows go to the DAO in a single array insert. Null or empty lists are skipped.
            CityManager.getInstance().appDatabase.getFestivalDao().insertFestivals(list.toArray(new Festival[list.size()]));
        }
    }


    private static void saveHolidays(List<Holiday> holidays, String label) {
        if (holidays != null && !holidays.isEmpty()) {
            for (Holiday holiday : holidays) {
                //日期拆分
                int date = holiday.date;
                // The date is packed as yyyyMMdd, so 20240405 splits into year 2024, month 4 and
                // day 5. The passed-in objects are modified in place and inserted one row at a
                // time.
                holiday.year = date / 10000;
                holiday.month = (date / 100) % 100;
                holiday.day = date % 100;
                holiday.fromWhere = label;
                CityManager.getInstance().appDatabase.getHolidayDao().insertHolidays(holiday);
            }
        }
    }

    private static void saveNationalHolidays(List<NationalHoliday> nationalHolidays) {
        if (nationalHolidays != null && !nationalHolidays.isEmpty()) {
            CityManager.getInstance().appDatabase.getHolidayDao().insertNationalHolidays(nationalHolidays.toArray(new NationalHoliday[nationalHolidays.size()]));
        }
    }

    /**
     * 从服务器查询节假日最新数据
     */
    @SuppressLint("CheckResult")
    public static Observable<Boolean> fetchHolidayUpdate() {
        // A new service is built on every call, using the configured base URL.
        HolidayService mHolidayService = RetrofitClient.getInstance()
                .withBaseUrl(ApiConfig.baseUrl)
                .create(HolidayService.class);

        Map<String, String> map = new HashMap<>();
        // Today's date is sent as the date query parameter, in yyyyMMdd form such as 20240405.
        map.put("date", DateUtils.formatCurrentTime("yyyyMMdd"));

        // The database writes happen inside map on whichever thread delivers the response. An
        // exception thrown while saving reaches the subscriber as onError.
        return mHolidayService.fetchHolidays(map).map(holidayResultBean -> saveHolidayResult(holidayResultBean));
    }
}
