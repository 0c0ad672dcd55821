/*
 * Holds process-wide state for the calendar app and starts its services. onCreate records the
 * global context and screen constants, builds a single-thread executor, starts tracking the app's
 * screens, and in the main process initializes third-party SDKs fully or partially depending on
 * the channel and the agreement state. Month day lists are cached in monthCache under a key of the
 * year followed by CalendarUtils.twoDigits(month). loadMonth and refreshMonth fill that cache on
 * the calling thread, then hand each list to a LoadMonthTask, which adds weather icons, day data
 * and system calendar events in the background and afterwards calls every MonthListener on the
 * main thread. When the last tracked screen is removed and no download is queued, resetAll
 * finishes everything and drops the caches, the database and the executor.
 */
package cn.ralvitor.ecalendar.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.bean.AdDex24Bean;
import cn.ralvitor.ecalendar.bean.AppsGamesBean;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.appinfo.AppInfo;
import cn.ralvitor.ecalendar.common.util.StringUtils;
import cn.ralvitor.ecalendar.data.alarm.EcalendarEvent;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ContentTypeUtil;
import cn.ralvitor.ecalendar.manager.DataBeanLoader;
import cn.ralvitor.ecalendar.tools.locked.LockedScreenManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.fenvilix.sdk.PeacockManager;
import cn.lannenia.wlweather.ad.AdSdkInitializer;

import com.igexin.sdk.PushManager;
import com.qq.e.comm.managers.GDTADManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import base.util.log.Logger;
import cn.ralvitor.device.DeviceIdProvider;
import jallalor.mobi.market.download.DownloadQueue;

public class ApplicationManager extends MultiDexApplication {
    /**
     * Written by ScreenTracker: true on resume and false on pause of a tracked screen.
     */
    private boolean foregroundFlag = false;

    public boolean needsReload = true;
    /**
     * Opened lazily by LoadMonthTask from the first tracked screen's context, and closed and
     * nulled by resetAll.
     */
    private EventDatabase eventDatabase = null;

    /**
     * Each list is indexed by date minus one, so getDayBean and mergeSystemEvents can reach a day
     * directly; refreshMonth keeps at most the shown month and its two neighbours.
     */
    Hashtable<String, ArrayList<CnDayBean>> monthCache = new Hashtable<>();
    /**
     * Created on first use by whichever load path needs it, then shared by all of them.
     */
    CalendarDayProvider dayDataLoader = null;
    /**
     * Called in insertion order on the main thread after each LoadMonthTask, and by setWeatherData
     * when isDay is true.
     */
    private ArrayList<MonthListener> monthListeners = new ArrayList<>();
    // Each screen's data callback with the listener it is told through, so it can be removed.
    private Hashtable<AppCallback, MonthListener> dataCallbacks = new Hashtable<>();

    /**
     * Assigned in onCreate after super.onCreate, so the static helpers check it for null before
     * use.
     */
    public static ApplicationManager instance;

    /**
     * Stays null until setWeatherData; while it is null, fillWeatherIcons leaves the day lists
     * unchanged.
     */
    private WeathersBean weatherData = null;

    /**
     * Holds only EFragmentActivity instances, oldest at index 0; LoadMonthTask opens the database
     * from the entry at index 0.
     */
    private List<Activity> activityStack = new LinkedList<>();
    /**
     * The same queue object is passed to every executor that ensureExecutor builds, including one
     * built after shutdownExecutor.
     */
    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    private Bitmap cachedBitmap = null;
    /**
     * setCachedBitmap stores this even when the bitmap itself is unchanged.
     */
    private int bitmapAlpha = 0;

    private Bitmap spareBitmap = null;
    private Bitmap wallpaperBitmap;

    public AppsGamesBean appsGames = null;
    public boolean isAppsGamesLoaded = false;
    public boolean isPendingSync = false;

    private Handler activityHandler = null;

    public static boolean isReady = false;

    /**
     * True when initChannelInfo ran the third-party initializers with allowInit set.
     */
    public static boolean isSpecialChannel = false;

    private LockedScreenManager lockedManager;

    /**
     * Created in onCreate on the main thread, so posts to it run there.
     */
    public static Handler mainHandler;
    public static Context appContext;

    public static String channel;

    /**
     * Keyed by year, two-digit month and two-digit day; each list holds event ids with no
     * duplicates. resetAll clears it.
     */
    public static Hashtable<String, ArrayList<String>> dateEventMap = new Hashtable<>();

    /**
     * Created with no looper argument, so it binds to the looper of the thread that initializes
     * the class.
     */
    public static Handler sharedHandler = new Handler();

    /** Set by a deep link or a sync: the calendar page reloads on its next resume. */
    public static boolean isNeedReloadData = false;
    /** "My day" entries the calendar page keeps; dropped on a reload. */
    public static ArrayList<Object> cachedMydays = new ArrayList<>();
    /** The reminder list and the notebook reload when their flag is set. */
    public static boolean dataChanged = false;
    public static boolean notesChanged = false;
    /**
     * The same object as appContext, set at the same point in onCreate.
     */
    public static Context context;

    /** The notebook shows its lock view until the password is given this session. */
    public boolean needUnlock = true;
    /** Private records stay hidden from search until the notebook is unlocked. */
    public boolean isLocked = true;
    public boolean suppressAdStats = false;
    public AdDex24Bean homeAd = null;
    public boolean showRedPoint = false;
    public boolean needCheckRedPoint = true;

    /**
     * Raises both list flags at once; nothing in this class lowers them.
     */
    public static void notifyDataChanged() {
        dataChanged = true;
        notesChanged = true;
    }

    /** A saved event: lists reload (notices, notes), the month cache is rebuilt, the calendar reloads. */
    public static void setRefreshFlags(boolean notices, boolean notes, boolean months, boolean reload) {
        // Uses OR-assignment, so passing false never lowers a flag that an earlier save raised.
        dataChanged |= notices;
        notesChanged |= notes;
        // Clears every cached month, not just one. It is skipped when called before onCreate has
        // set instance.
        if (months && instance != null) instance.monthCache.clear();
        isNeedReloadData |= reload;
    }

    /**
     * Lifts only the search lock; needUnlock keeps its value.
     */
    public static void onUnlocked() {
        if (instance != null) instance.isLocked = false;
    }

    /** The calendar's data is loaded by the application itself; reload drops what is cached. */
    public ApplicationManager getDataLoader() { return this; }

    /**
     * Drops every cached month but leaves dateEventMap, so per-day event ids survive the reload.
     */
    public void reload() {
        monthCache.clear();
        isNeedReloadData = true;
    }

    /**
     * All four getters return the one manager built in onCreate, and they return null before then.
     */
    public LockedScreenManager getLockManager() { return lockedManager; }
    public LockedScreenManager getGestureLock() { return lockedManager; }
    public LockedScreenManager getGestureLockManager() { return lockedManager; }
    public LockedScreenManager getLoginState() { return lockedManager; }

    public SettingsManager getSettings() {
        return SettingsManager.getInstance(this);
    }

    public void setNotebookPassword(String password) {
        SettingsManager.getInstance(this).setNotebookPassword(password);
        // TextUtils.isEmpty treats null as empty, so a null or empty password turns both locks
        // off; any other password turns both on until onUnlocked.
        needUnlock = !TextUtils.isEmpty(password);
        isLocked = needUnlock;
    }

    /** True while the calendar's main screen is on the activity stack. */
    public boolean hasMainActivity() {
        for (Activity a : activityStack) {
            // Compares the exact class name, so a subclass of that screen does not count; only
            // tracked EFragmentActivity instances are checked.
            if ("cn.ralvitor.ecalendar.ECalendar".equals(a.getClass().getName())) return true;
        }
        return false;
    }

    public boolean isMainRunning() { return hasMainActivity(); }

    /**
     * The selected date changed: with reload the cache is rebuilt around its month, and the month
     * listeners hear of it once its events are filled in.
     */
    public void notifyDateChanged(int year, int month, int date, boolean reload, boolean syncEnabled) {
        // With reload false nothing happens. The date only chooses the months to rebuild, and
        // festival flags are always recomputed on this path.
        if (reload) refreshMonth(year, month, date, true, syncEnabled);
    }

    public interface MonthListener {
        /**
         * Receives the year and month read from the list entry at index 6, or 0 and 0 if the fill
         * failed before that point.
         */
        void onMonthChanged(int year, int month);
    }

    public interface DataListener {
        void onDataLoaded(ArrayList<CnDayBean> dataList, boolean syncEnabled);
    }

    public interface Callback {
        void onDone();
    }

    Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Keeps the calendar's screens on the activity stack and tracks whether one is in front. */
    private class ScreenTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity a, Bundle state) {
            // Other activities never reach activityStack, so they neither keep the app alive nor
            // trigger resetAll in removeActivity.
            if (a instanceof EFragmentActivity) addActivity(a);
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a instanceof EFragmentActivity) removeActivity(a);
        }

        @Override
        public void onActivityResumed(Activity a) {
            // A leaving screen is paused before the next one resumes, so switching between tracked
            // screens leaves the flag true.
            if (a instanceof EFragmentActivity) setForeground(true);
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a instanceof EFragmentActivity) setForeground(false);
        }

        @Override
        public void onActivityStarted(Activity a) { }

        @Override
        public void onActivityStopped(Activity a) { }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) { }
    }

    /**
     * Fills one cached month list in place: the work runs in doInBackground, and the year and
     * month it records are read by onPostExecute on the main thread to notify the listeners.
     */
    public class LoadMonthTask extends AsyncTask<ArrayList<CnDayBean>, Void, Void> {
        private ArrayList<CnDayBean> days = null;
        boolean syncEnabled = false;
        int year = 0;
        int month = 0;

        public LoadMonthTask(boolean sync) {
            this.syncEnabled = sync;
        }

        @Override
        protected Void doInBackground(ArrayList<CnDayBean>... params) {
            // Locks the application object, so two of these tasks never fill lists at the same
            // time; refreshMonth can start up to three at once.
            synchronized (ApplicationManager.this) {
                days = params[0];
                if (dayDataLoader == null) {
                    dayDataLoader = new CalendarDayProvider();
                }

                try {
                    fillWeatherIcons(days);
                    dayDataLoader.fillDayData(getApplicationContext(), days, syncEnabled);

                    // Index 6 is the seventh day of the month, which lies inside the month
                    // whatever the week layout. A list with fewer than 7 entries throws here, the
                    // exception is caught below, and the listeners then hear 0 and 0.
                    year = days.get(6).normalYear;
                    month = days.get(6).normalMonth;

                    if (eventDatabase == null) {
                        // With no tracked screen the task returns early: system events are
                        // skipped, but onPostExecute still notifies the listeners with the year
                        // and month already read.
                        if (activityStack.size() <= 0) return null;
                        eventDatabase = EventDatabase.getInstance(activityStack.get(0).getApplicationContext());
                    }

                    // System calendar events are merged only while the user setting that shows
                    // them is on.
                    if (AlarmHelper.getInstance(getApplicationContext()).isSystemCalendarShown()) {
                        ArrayList<SystemCalendarEvent> events = eventDatabase.getEvents(year, month);
                        mergeSystemEvents(events, days);
                    }
                } catch (Exception e) {
                    // Any failure is swallowed, so the list stays partly filled and the listeners
                    // are still notified.
                    e.printStackTrace();
                }

                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The size is read once, so a listener added while the loop runs is not called this
            // time.
            int len = monthListeners.size();

            for (int i = 0; i < len; ++i) {
                monthListeners.get(i).onMonthChanged(year, month);
            }
        }
    }

    /**
     * -1 means not yet computed; resetAll sets it back to -1 so the locale is read again.
     */
    private static int languageType = -1;

    /**
     * Returns 1 for Chinese in Taiwan, 0 for other Chinese locales (for example Hong Kong), 2 for
     * Japanese and 0 for everything else. The result is cached, so a later locale change shows
     * only after resetAll.
     */
    public static int getLanguageType() {
        if(languageType == -1){
            String language = Locale.getDefault().getLanguage();
            if (language.equals("zh"))
            {
                String country = Locale.getDefault().getCountry();

                if (country.equals("TW"))
                    languageType = 1;
                else
                    languageType = 0;
            }
            else if (language.equals("ja")) {
                languageType = 2;
            }
            else{
                languageType = 0;
            }
        }

        return languageType;
    }

    public int getTopActivityIndex() {
        if (activityStack == null) return -1;
        // The list is never null here, so an empty stack gives size minus one, which is -1.
        return activityStack.size() - 1;
    }

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public int getBitmapAlpha() {
        return bitmapAlpha;
    }

    public Bitmap getWallpaperBitmap() {
        return wallpaperBitmap;
    }

    public WeathersBean getWeatherData() {
        return weatherData;
    }

    @Override
    public void onCreate() {
        // Set before anything else, because AppConstants.init and SettingsManager read it.
        appContext = getApplicationContext();
        context = appContext;
        AppConstants.init(appContext);

        SettingsManager settingsManager = SettingsManager.getInstance(appContext);
        AppConstants.themeColor = settingsManager.getThemeColor();

        // Forces every test switch off; initPeacock only acts on isTestMode, so its test branches
        // never run.
        CalendarUtils.useTestApiUrl = false;
        CalendarUtils.isTestMode = false;
        CalendarUtils.isDebug = false;

        mainHandler = new Handler();
        super.onCreate();

        // Builds the executor eagerly; the load methods still call ensureExecutor because resetAll
        // can drop it.
        ensureExecutor();

        DisplayMetrics metric;
        metric = getResources().getDisplayMetrics();
        AppConstants.screenWidth = metric.widthPixels;
        AppConstants.screenHeight = metric.heightPixels;
        AppConstants.sdkInt = Build.VERSION.SDK_INT;

        // Assigned only after the settings reads, so static helpers called earlier in onCreate see
        // null.
        instance = this;

        AppConstants.primaryPref = settingsManager.getPrimaryPref();
        AppConstants.secondaryPref = settingsManager.getSecondaryPref();
        lockedManager = new LockedScreenManager(this);
        // From here on, every EFragmentActivity that is created is tracked.
        registerActivityLifecycleCallbacks(new ScreenTracker());

        initLogging();
        // Runs last and only in the main process, so other processes never set the channel or
        // start the SDKs.
        initChannelInfo();
    }

    public Hashtable<String, ArrayList<CnDayBean>> getMonthCache() {
        return monthCache;
    }

    private void initPush(boolean allowInit) {
        if (allowInit) {
            PushManager.getInstance().initialize(getApplicationContext());
        }
    }

    private void initPeacock(boolean allowInit) {
        if (allowInit) {
            // Relies on channel already being set, which initChannelInfo does before it calls
            // initThirdParty.
            PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockAppKey).setChannel(channel);
            //开启PeacockSDK测试模式
            if (CalendarUtils.isTestMode) {
                PeacockManager.setLocalTestMode(true);
            }
            PeacockManager mManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockAppKey);
            if (CalendarUtils.isTestMode) {
                //设置PeacockSDK测试url
                mManager.setApiTestURL(CalendarUtils.useTestApiUrl);
            }
        }
    }

    /**
     * Every initializer does nothing when allowInit is false, except initUmeng, which
     * pre-initializes instead. The method is public, so another caller can run it again with true.
     */
    public void initThirdParty(boolean allowInit) {
        initUmeng(allowInit);
        initPeacock(allowInit);
        initPush(allowInit);
        initWlDevice(allowInit);
        initAds(allowInit);
    }

    private void initUmeng(boolean allowInit) {
        if (allowInit) {
            // A full init happens only with allowInit; otherwise preInit registers the same key
            // and channel. The page collection mode is set in both cases.
            UMConfigure.init(this, AppInfo.getMetaValue(this, "UMENG_APPKEY"), channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        } else {
            UMConfigure.preInit(getApplicationContext(), AppInfo.getMetaValue(this, "UMENG_APPKEY"), channel);
        }
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    private void initAds(boolean allowInit) {
        if (allowInit) {
            AdSdkInitializer.init(this);
            GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
            AdSdkInitializer.init(this);
            GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
        }
    }

    private void initChannelInfo() {
        if (!isMainProcess(appContext)) {
            return;
        }
        // Read only in the main process; other processes keep channel as null.
        channel = AppInfo.getChannel(this);
        // third-party SDKs start right away unless the channel is listed and the agreement state is 0
        isSpecialChannel = AlarmHelper.getInstance(appContext).getAgreementState() != 0 ||
                !StringUtils.listContains("baidu,xiaomi,xiaomi01,tencent,tencent01,tencent02,share2,meizu,sogou,yyh,taobao,yunos_cpa,samsung,wangdachui,tkubi01,nubia,zhwnl360sz,huawei,oppo,anzhi,jinli,mm,lenovo,vivo,ceshi19", channel);
        // isSpecialChannel is passed as allowInit, so the SDKs start fully unless the channel is
        // in the list and the agreement state is 0.
        initThirdParty(isSpecialChannel);
    }

    private void initWlDevice(boolean allowInit) {
        if (allowInit) {
            // The callback wraps the received id as JSON under "df_id" and sets it as common data
            // on the same Peacock manager. If building the JSON fails, the object's string is
            // still sent.
            DeviceIdProvider.init(this, channel, deviceId -> {
                Logger.info("init wl device, receive deviceId is [" + deviceId + "]");
                JSONObject json = new JSONObject();
                try {
                    json.put("df_id", deviceId);
                } catch (Exception e) {
                    Logger.error("init df_id json error is [" + e.getMessage() + "]");
                }
                PeacockManager mManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockAppKey);
                mManager.setCommonJSONData(json.toString());
            });
        }
    }

    private void initLogging() {
        // Turns logging off for this process; Logger.info and Logger.error calls elsewhere in this
        // class then go through a disabled logger.
        Logger.setEnabled(false);
        Logger.setTag("zhwnl_weather");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the secondary dex files load before any other
        // class code runs.
        MultiDex.install(base);
    }

    private boolean isMainProcess(Context context) {
        boolean isMainProcess = false;
        if(context == null){
            return isMainProcess;
        }
        String currentProcName = CalendarUtils.getProcessName(context);
        // The main process is named after the package, while secondary processes carry a suffix; a
        // null context or a null name counts as not main.
        if (currentProcName != null && currentProcName.equals(context.getPackageName())) {
            isMainProcess = true;
        }
        return isMainProcess;
    }

    @SuppressLint("NewApi")
    public void removeActivity(Activity activity) {
        // Only the top two entries are checked. For example, with [A, B, C], removing C or B
        // works, but A stays listed.
        int index = activityStack.size() - 1;
        if (index >= 0) {
            if (activityStack.get(index) == activity) {
                activityStack.remove(index);
            } else {
                index--;
                if (index >= 0 && activityStack.get(index) == activity) {
                    activityStack.remove(index);
                }
            }
        }

        // Once no screens and no downloads remain, master sync is turned back off if SyncManager
        // turned it on, then everything is reset; errors are only printed.
        if (activityStack.size() == 0 && DownloadQueue.tasks.size() == 0) {
            try {
                if (SyncManager.masterSyncTurnedOn) {
                    ContentResolver.setMasterSyncAutomatically(false);
                    SyncManager.masterSyncTurnedOn = false;
                }
                resetAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public LockedScreenManager getLockedManager() {
        return lockedManager;
    }

    public boolean isForeground() {
        return this.foregroundFlag;
    }

    public static ApplicationManager getInstance() {
        return instance;
    }

    public void setForeground(boolean isForeground) {
        this.foregroundFlag = isForeground;
    }

    /**
     * Finishes screens from the top down, then clears the stack at once. Each finished screen's
     * later onActivityDestroyed therefore sees an empty stack and may run resetAll again, which
     * the null checks and clears tolerate.
     */
    public void resetAll() {
        for (int i = activityStack.size() - 1; i >= 0; --i) {
            activityStack.get(i).finish();
        }

        activityStack.clear();
        monthCache.clear();
        dateEventMap.clear();
        if (eventDatabase != null) {
            eventDatabase.close();
            eventDatabase = null;
        }
        needsReload = true;
        languageType = -1;

        // Queued tasks still run after shutdown; the next ensureExecutor builds a new pool.
        shutdownExecutor();

        ContentTypeUtil.reset();
        AdManager.reset();
        appsGames = null;
        this.isAppsGamesLoaded = false;
        isPendingSync = false;
    }

    private void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public void addActivity(Activity activity) {
        this.activityStack.add(activity);
    }

    /** The calendar pages reload when a month's events have been filled in, until removeDataCallback. */
    public void addDataCallback(AppCallback callback) {
        // The wrapper ignores the year and month. Registering the same callback twice replaces its
        // map entry, but the first wrapper stays in monthListeners.
        MonthListener listener = (year, month) -> callback.onDataChanged();
        dataCallbacks.put(callback, listener);
        addMonthListener(listener);
    }

    public void removeDataCallback(AppCallback callback) {
        // An unknown callback maps to null and removes nothing; Hashtable rejects a null key, so a
        // null callback throws.
        monthListeners.remove(dataCallbacks.remove(callback));
    }

    public void addMonthListener(MonthListener listener) {
        try {
            monthListeners.add(listener);
        } catch (Exception e) {

        }
    }

    public void setCachedBitmap(Bitmap bitmap, int alpha) {
        this.bitmapAlpha = alpha;
        // A null bitmap is accepted and replaces the cached one.
        if (bitmap == cachedBitmap) return;
        cachedBitmap = bitmap;
    }

    public void setWallpaperBitmap(Bitmap bitmap) {
        // Null is ignored, so the wallpaper cannot be cleared through this method.
        if (bitmap == null) return;
        if (bitmap == this.wallpaperBitmap) return;

        wallpaperBitmap = bitmap;
    }

    /**
     * On a cache hit the listener is called on the calling thread with the padded grid, and always
     * with true as the second argument. On a miss the work goes to a DayLoadTask on the
     * single-thread executor, together with a fresh LoadMonthTask, the handler and the listener.
     */
    public void loadMonthData(int year, int month, DataListener listener, Handler handler, boolean syncEnabled) {
        String key = year + CalendarUtils.twoDigits(month);

        if (monthCache.containsKey(key)) {
            if (listener != null) {
                ArrayList<CnDayBean> dataList = monthCache.get(key);
                dataList = fillMonthGrid(year, month, dataList, syncEnabled);
                listener.onDataLoaded(dataList, true);
            }
        } else {
            if (dayDataLoader == null) {
                dayDataLoader = new CalendarDayProvider();
            }

            ensureExecutor();

            LoadMonthTask task = new LoadMonthTask(syncEnabled);
            executor.execute(new DayLoadTask(this, year, month, key, syncEnabled, task, handler, listener));
        }
    }

    /**
     * Checks only whether the day has a key; addDayEvent never stores an empty list.
     */
    public static boolean hasDayEvents(int year, int month, int date) {
        String key = year + CalendarUtils.twoDigits(month) + CalendarUtils.twoDigits(date);
        return dateEventMap.containsKey(key);
    }

    /**
     * Pads a month's days to whole weeks with blank CnDayBean placeholders. DAY_OF_WEEK runs from
     * Sunday as 1 to Saturday as 7. With weekStart 0 the leading count is that value minus 1; any
     * other weekStart starts weeks on Monday, where Sunday gives 6 and other days give the value
     * minus 2. Example: a 31-day month starting on Wednesday (4) with a Monday start gives 2
     * blanks, 33 entries in all, a remainder of 5, and 2 trailing blanks, for 35.
     */
    ArrayList<CnDayBean> fillMonthGrid(int year, int month, ArrayList<CnDayBean> data, boolean syncEnabled) {
        int weekStart = SettingsManager.getInstance(this.getApplicationContext()).getWeekStart();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        ArrayList<CnDayBean> list = new ArrayList<>();

        if (weekStart == 0) // from sunday
        {
            dayOfWeek -= 1;
        } else {
            if (dayOfWeek == 1)
                dayOfWeek = 6;
            else
                dayOfWeek -= 2;
        }

        if (dayOfWeek > 0) {
            calendar.add(Calendar.MONTH, -1);

            for (int i = 0; i < dayOfWeek; ++i) {
                CnDayBean dayBean = new CnDayBean(appContext);
                list.add(dayBean);
            }
        }

        list.addAll(data);

        int rest = list.size() % 7;
        int count = 7 - rest;

        // A remainder of 0 gives a count of 7, which this test skips, so a full last week gets no
        // blank row.
        if (count > 0 && count < 7) {
            calendar.set(year, month - 1, 1);
            calendar.add(Calendar.MONTH, 1);
            for (int i = 0; i < count; ++i) {
                CnDayBean dayBean = new CnDayBean(appContext);
                list.add(dayBean);
            }
        }

        return list;
    }

    /**
     * Builds a synced, non-ringing event from JSON. Empty input returns a blank bean. If a key is
     * missing, the bean is returned half filled and otherData stays unset, because otherData is
     * written last.
     */
    private EcalendarTableDataBean parseEventData(String eventData) {
        EcalendarTableDataBean event = new EcalendarTableDataBean();

        if (TextUtils.isEmpty(eventData)) return event;

        try {
            JSONObject obj = new JSONObject(eventData);
            event.title = obj.getString("title");
            long time = obj.getLong("noticeTime");

            // The notice time is read in the default time zone, and both the start fields and the
            // notice fields get that same moment; the month gets plus one because Calendar months
            // start at 0.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            event.isSyn = 1;
            event.isRing = 0;

            // Only the first two values are used: the line type, then the sub category.
            int[] info = ContentTypeUtil.parse(obj.getString("contentType"));
            event.lineType = info[0];
            event.sub_catid = info[1];
            event.syear = calendar.get(Calendar.YEAR);
            event.smonth = calendar.get(Calendar.MONTH) + 1;
            event.sdate = calendar.get(Calendar.DAY_OF_MONTH);
            event.shour = calendar.get(Calendar.HOUR_OF_DAY);
            event.sminute = calendar.get(Calendar.MINUTE);

            event.nyear = calendar.get(Calendar.YEAR);
            event.nmonth = calendar.get(Calendar.MONTH) + 1;
            event.ndate = calendar.get(Calendar.DAY_OF_MONTH);
            event.nhour = calendar.get(Calendar.HOUR_OF_DAY);
            event.nminute = calendar.get(Calendar.MINUTE);

            event.otherData = eventData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return event;
    }

    /**
     * A cache hit returns the cached list object itself. A miss loads the month on the calling
     * thread, caches it, and starts a LoadMonthTask that fills the same list later, so the caller
     * may first see it without events.
     */
    private ArrayList<CnDayBean> loadMonth(int year, int month, boolean syncEnabled) {
        ArrayList<CnDayBean> list = null;
        String key = year + CalendarUtils.twoDigits(month);

        if (monthCache.containsKey(key)) {
            list = monthCache.get(key);
            return list;
        }

        if (dayDataLoader == null) {
            dayDataLoader = new CalendarDayProvider();
        }

        ensureExecutor();

        list = dayDataLoader.loadMonth(getApplicationContext(), year, month, false, true);

        monthCache.put(key, list);

        new LoadMonthTask(syncEnabled).execute(list);

        return list;
    }

    /**
     * Two separate LoadMonthTask instances go to the MonthLoadRunnable along with the handler and
     * the listener; the work runs on the single-thread executor.
     */
    public void loadMonthWithEvents(int year, int month, int selectedDate, DataListener listener, Handler mHandler, boolean syncEnabled, boolean refresh) {
        ensureExecutor();

        LoadMonthTask task = new LoadMonthTask(syncEnabled);
        executor.execute(new MonthLoadRunnable(this, year, month, selectedDate, refresh, new LoadMonthTask(syncEnabled), task, mHandler, listener));
    }

    public static void loadCalendarData(Context context, int year, int month, int date, DataListener listener, Handler handler) {
        loadDayAsync(context, year, month, date, listener, handler);
    }

    /**
     * Starts a new thread with its own CalendarDayProvider on each call, bypassing the shared
     * executor and the month cache.
     */
    public static void loadDayAsync(Context context, int currentYear, int currentMonth, int currentDate, DataListener listener, Handler mHandler) {
        CalendarDayProvider loader = new CalendarDayProvider();
        new Thread(new DayLoadRunnable(currentYear, currentMonth, currentDate, context, loader, mHandler, listener)).start();
    }

    /**
     * The date is 1-based and read at date minus 1, so a date past the month's end throws. On a
     * miss the bean comes back before its LoadMonthTask has added events.
     */
    public CnDayBean getDayBean(int year, int month, int date, boolean sync) {
        ArrayList<CnDayBean> list = null;
        String key = year + CalendarUtils.twoDigits(month);
        if (monthCache.containsKey(key)) {
            list = monthCache.get(key);
        } else {
            if (dayDataLoader == null) {
                dayDataLoader = new CalendarDayProvider();
            }

            list = dayDataLoader.loadMonth(getApplicationContext(), year, month, false, true);
            monthCache.put(key, list);
            new LoadMonthTask(sync).execute(list);
        }

        return list.get(date - 1);
    }

    /**
     * Adds system calendar events to the day entries of the month taken from the first entry. The
     * first day's Julian day is computed after shifting the hour by the zone's raw offset in whole
     * hours; integer division drops part hours, so a UTC+5:30 zone shifts by 5.
     */
    private void mergeSystemEvents(ArrayList<SystemCalendarEvent> events, ArrayList<CnDayBean> days) {
        if (events == null || events.size() == 0) return;

        int year = days.get(0).normalYear;
        int month = days.get(0).normalMonth;
        Time time = new Time();
        int offSet = TimeZone.getDefault().getRawOffset() / 60 / 1000 / 60;
        time.set(0, 0, 0, 1, month - 1, year);
        time.hour += offSet;
        int startJulianDay = Time.getJulianDay(time.toMillis(true), time.gmtoff);
        SystemCalendarEvent sysEvent = null;
        Calendar calendar = Calendar.getInstance();

        for (int i = 0, len = events.size(); i < len; ++i) {
            sysEvent = events.get(i);
            calendar.clear();
            calendar.setTimeInMillis(sysEvent.startMillis);
            int syear = calendar.get(Calendar.YEAR);
            int smonth = calendar.get(Calendar.MONTH) + 1;
            int sdate = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.clear();
            calendar.setTimeInMillis(sysEvent.endMillis);
            int nyear = calendar.get(Calendar.YEAR);
            int nmonth = calendar.get(Calendar.MONTH) + 1;
            int ndate = calendar.get(Calendar.DAY_OF_MONTH);

            // An event that starts and ends on the same date goes only to that date's entry.
            if (sdate == ndate && smonth == nmonth && syear == nyear) {
                EcalendarEvent event = CalendarUtils.toCalendarEvent(sysEvent, syear, smonth, sdate, getApplicationContext());
                int idx = sdate - 1;
                // A date past the list's end skips this event; later events in the list are still
                // merged.
                if (idx >= days.size()) continue;
                CnDayBean dayBean = days.get(idx);
                dayBean.eventNum++;
                dayBean.addOneBean2oneDayAllData(event);
            } else {
                // Positions count from the month's first day. Example: julianStart 3 days before
                // it and julianEnd 1 day after it give sPos -3 and ePos 1, so pos runs 0 to 1 and
                // the dates used are sdate plus 3 and sdate plus 4.
                int sPos = sysEvent.julianStart - startJulianDay;
                int ePos = sysEvent.julianEnd - startJulianDay;
                int pos = sPos < 0 ? 0 : sPos;

                for (; pos <= ePos; ++pos) {
                    calendar.set(syear, smonth - 1, sdate);
                    // Calendar is lenient by default, so a day past the month's end rolls into the
                    // next month; the year and month check below then drops days that lie outside
                    // this list's month.
                    calendar.set(Calendar.DAY_OF_MONTH, sdate + pos - sPos);
                    int y = calendar.get(Calendar.YEAR);
                    int mth = calendar.get(Calendar.MONTH) + 1;
                    int d = calendar.get(Calendar.DAY_OF_MONTH);

                    int idx = d - 1;
                    if (idx >= days.size()) continue;
                    EcalendarEvent event = CalendarUtils.toCalendarEvent(sysEvent, y, mth, d, getApplicationContext());

                    CnDayBean dayBean = days.get(idx);
                    if (dayBean.normalYear == y && dayBean.normalMonth == mth) {
                        dayBean.eventNum++;
                        dayBean.addOneBean2oneDayAllData(event);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the cache around one month. Each neighbour is loaded only when the grid shows some
     * of its days. The previous month is skipped when day 1 falls on the week start (DAY_OF_WEEK 1
     * with weekStart 0, or 2 with weekStart 1). The next month is skipped when its own day 1
     * starts a week, meaning this month ends on the last grid column.
     */
    public void refreshMonth(int year, int month, int selectedDate, boolean updateFestivals, boolean syncEnabled) {
        final String key = year + CalendarUtils.twoDigits(month);
        ArrayList<CnDayBean> list = loadMonth(year, month, syncEnabled);

        int weekStart = SettingsManager.getInstance(this.getApplicationContext()).getWeekStart();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        int firstOffset = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.MONTH, -1);
        int prevYear = calendar.get(Calendar.YEAR);
        int prevMonth = calendar.get(Calendar.MONTH) + 1;
        String prevKey = prevYear + CalendarUtils.twoDigits(prevMonth);

        // Adding 2 moves from the previous month's first day to the next month's first day, which
        // endOffset then reads.
        calendar.add(Calendar.MONTH, 2);
        int nextYear = calendar.get(Calendar.YEAR);
        int nextMonth = calendar.get(Calendar.MONTH) + 1;
        String nextKey = nextYear + CalendarUtils.twoDigits(nextMonth);

        int endOffset = calendar.get(Calendar.DAY_OF_WEEK);
        ArrayList<CnDayBean> list2 = null;
        ArrayList<CnDayBean> list3 = null;

        if (!(firstOffset == 1 && weekStart == 0) &&
                !(firstOffset == 2 && weekStart == 1)) {
            list3 = loadMonth(prevYear, prevMonth, syncEnabled);
        }

        if (!(endOffset == 1 && weekStart == 0) &&
                !(endOffset == 2 && weekStart == 1)) {
            list2 = loadMonth(nextYear, nextMonth, syncEnabled);
        }

        // Recomputes the festival flags from the current setting on every list that was loaded,
        // neighbours included.
        if (updateFestivals) {
            String festivalString = AlarmHelper.getInstance(appContext).getFestivalSetting();
            for (CnDayBean dayBean : list) {
                dayBean.openFestivalFlag = DataBeanLoader.getFestivalFlag(appContext, dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate,
                        festivalString);
            }

            if (list2 != null) {
                for (CnDayBean dayBean : list2) {
                    dayBean.openFestivalFlag = DataBeanLoader.getFestivalFlag(appContext, dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate,
                            festivalString);
                }
            }

            if (list3 != null) {
                for (CnDayBean dayBean : list3) {
                    dayBean.openFestivalFlag = DataBeanLoader.getFestivalFlag(appContext, dayBean.normalYear, dayBean.normalMonth, dayBean.normalDate,
                            festivalString);
                }
            }
        }

        // Every other cached month is dropped here; only this month and the neighbours loaded
        // above go back in, each with a LoadMonthTask so the listeners hear once it is filled.
        monthCache.clear();
        monthCache.put(key, list);
        new LoadMonthTask(syncEnabled).execute(list);

        if (list2 != null) {
            monthCache.put(nextKey, list2);
            new LoadMonthTask(syncEnabled).execute(list2);
        }

        if (list3 != null) {
            monthCache.put(prevKey, list3);
            new LoadMonthTask(syncEnabled).execute(list3);
        }
    }

    /**
     * Sets weather icons on a month list and returns the position in weatherList after the last
     * entry used. The entry at index 10 (the 11th) decides which month the list is, so the list
     * needs at least 11 entries. Months other than the current or the next are left alone and
     * return 0.
     */
    private int fillWeatherIcons(ArrayList<CnDayBean> list) {
        if (weatherData == null) return 0;
        if (list == null || list.size() <= 0) return 0;

        int weathIdx = 0;
        CnDayBean dayBean = list.get(10);
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int mth = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        if (dayBean.normalMonth == mth && dayBean.normalYear == y) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Daytime means hours 7 through 17; other hours use the night forecast for today.
            boolean isDay = (hour > 6 && hour < 18);
            int i = 0;

            for (CnDayBean day : list) {
                if (day.normalDate == d) {
                    break;
                } else {
                    i++;
                }
            }

            String key = y + CalendarUtils.twoDigits(mth) + CalendarUtils.twoDigits(d);
            int iPos = 0;

            // If today is not in weatherList, iPos ends at its size, the loop below never runs,
            // and that size is returned.
            for (WeatherBean wb : weatherData.weatherList) {
                if (wb.date.equals(key)) break;
                iPos++;
            }

            weathIdx = iPos;
            for (; i < list.size() && iPos < weatherData.weatherList.size(); ++i, ++iPos) {
                if (list.get(i).normalDate == d) {
                    // Today uses the observed icon when an observed type exists, otherwise the day
                    // or night forecast; later days always use the day forecast.
                    if (!StringUtils.isEmpty(weatherData.observeType)) {
                        if (isDay) {
                            int idx = WeatherIconUtil.getIconIndex(weatherData.observeIcon, weatherData.observeType, true);
                            list.get(i).weathIconId = WeatherIconUtil.iconIds[idx];
                        } else {
                            int idx = WeatherIconUtil.getIconIndex(weatherData.observeIcon, weatherData.observeType, false);
                            list.get(i).weathIconId = WeatherIconUtil.iconIds[idx];
                        }
                    } else if (isDay) {
                        int idx = WeatherIconUtil.getIconIndex(weatherData.weatherAllList.get(iPos).dayicon, weatherData.weatherAllList.get(iPos).daytype, true);
                        list.get(i).weathIconId = WeatherIconUtil.iconIds[idx];
                    } else {
                        int idx = WeatherIconUtil.getIconIndex(weatherData.weatherAllList.get(iPos).nighticon, weatherData.weatherAllList.get(iPos).nighttype, false);
                        list.get(i).weathIconId = WeatherIconUtil.iconIds[idx];
                    }
                } else {
                    int idx = WeatherIconUtil.getIconIndex(weatherData.weatherAllList.get(iPos).dayicon, weatherData.weatherAllList.get(iPos).daytype, true);
                    list.get(i).weathIconId = WeatherIconUtil.iconIds[idx];
                }

                weathIdx++;
            }
        } else if (dayBean.normalMonth - mth == 1 || (dayBean.normalMonth - mth) == -11) {
            int i = 0;

            for (CnDayBean day : list) {
                if (day.normalDate == 1) {
                    break;
                } else {
                    i++;
                }
            }

            // For the next month the walk starts at that month's first day and at the weatherList
            // entry dated the 1st.
            String key = dayBean.normalYear + CalendarUtils.twoDigits(dayBean.normalMonth) + "01";

            int iPos = 0;

            for (WeatherBean wb : weatherData.weatherList) {
                if (wb.date.equals(key)) {
                    break;
                }
                ++iPos;
            }


            weathIdx = iPos;

            for (; i < list.size() && iPos < weatherData.weatherList.size(); ++i, ++iPos) {
                int idx = WeatherIconUtil.getIconIndex(weatherData.weatherList.get(iPos).dayicon, weatherData.weatherList.get(iPos).daytype, true);
                list.get(i).weathIconId = WeatherIconUtil.iconIds[idx];
                ++weathIdx;
            }
        }

        return weathIdx;
    }

    /**
     * Stores the forecast, saves its city, and fills the current month and then the next month if
     * they are cached, telling the listeners only when isDay is true.
     */
    public void setWeatherData(WeathersBean data, boolean isDay) {
        CalendarUtils.printLog("=====================天气");
        Logger.info("setWeatherData wsb=" + data.city);
        this.weatherData = data;
        if (weatherData != null) {
            SettingsManager.getInstance(appContext).setWeatherCity(weatherData.wcity);
        }

        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int mth = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int index = -1;
        String key = y + CalendarUtils.twoDigits(mth);

        if (monthCache.containsKey(key)) {
            ArrayList<CnDayBean> list = monthCache.get(key);
            index = fillWeatherIcons(list);

            if (isDay) {
                int len = monthListeners.size();

                for (int i = 0; i < len; ++i) {
                    monthListeners.get(i).onMonthChanged(y, mth);
                }
            }
        }

        // If the current month was not cached, index is still -1, so the next month is always
        // tried. Example: with 15 forecast entries and today the 25th of a 30-day month, days 25
        // to 30 use 6 entries, 6 is less than 15, and the next month is filled too.
        if (index < weatherData.weatherList.size()) {
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DATE, 1);
            y = calendar.get(Calendar.YEAR);
            mth = calendar.get(Calendar.MONTH) + 1;
            d = calendar.get(Calendar.DAY_OF_MONTH);

            key = y + CalendarUtils.twoDigits(mth);
            if (monthCache.containsKey(key)) {
                ArrayList<CnDayBean> list = monthCache.get(key);
                index = fillWeatherIcons(list);

                if (isDay) {
                    int len = monthListeners.size();

                    for (int i = 0; i < len; ++i) {
                        monthListeners.get(i).onMonthChanged(y, mth);
                    }
                }
            }
        }
    }

    /**
     * Null until ensureExecutor runs, and null again after shutdownExecutor.
     */
    public ThreadPoolExecutor executor;

    /**
     * An OutOfMemoryError from starting the worker is logged and the task is dropped; other
     * failures propagate to the caller.
     */
    public void executeTask(Runnable task) {
        try {
            ensureExecutor();
            executor.execute(task);
        } catch (OutOfMemoryError err) {
            Logger.error(err.getMessage());
        }
    }

    public static void addDayEvent(int y, int m, int d, String evId) {
        String key = y + CalendarUtils.twoDigits(m) + CalendarUtils.twoDigits(d);
        ArrayList<String> list = null;

        if (dateEventMap.containsKey(key)) {
            list = dateEventMap.get(key);
            // The same id is never added twice to the same day.
            if (!list.contains(evId)) list.add(evId);
        } else {
            list = new ArrayList<>();
            list.add(evId);
            dateEventMap.put(key, list);
        }
    }

    /**
     * Returns null for a day with no events; otherwise it returns the stored list itself.
     */
    public static ArrayList<String> getDayEvents(int y, int m, int d) {
        String key = y + CalendarUtils.twoDigits(m) + CalendarUtils.twoDigits(d);
        return dateEventMap.get(key);
    }

    public void setActivityHandler(Handler handler) {
        this.activityHandler = handler;
    }

    public void ensureExecutor() {
        if (executor == null) {
            // Uses one core and one maximum thread; the 60-second idle limit applies only above
            // the core size, so the single thread stays alive, and the unbounded queue runs tasks
            // one at a time in order.
            executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, taskQueue);
        }
    }
}
