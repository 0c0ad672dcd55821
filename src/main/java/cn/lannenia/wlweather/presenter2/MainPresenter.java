/*
 * Decides which one startup prompt the main screen shows (notification permission request, VIP
 * guide, add-widget dialog or the weather tab interstitial ad), and handles back presses. The
 * constructor works out this launch's number and whether an interstitial is allowed today, and
 * fetches the weather interstitial config once. checkAppLaunchActions tries the prompts in a fixed
 * order and stops at the first one that fires, clearing isWeatherStartShowInsertAd so the ad is
 * not stacked on another dialog. handleMainTabAd can also be called on tab switches and checks
 * every gate again, including the loading flag set by the load start and end methods.
 */
package cn.lannenia.wlweather.presenter2;

import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.view.MainView;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.weather.CityManager;

public class MainPresenter implements BasePresenter {

    private static final int FLAG_CHECK_NOTIFICATION = 1;
    private static final int FLAG_CHECK_VIP = 3;
    private static final int FLAG_ADD_WIDGET = 5;
    private static final int WIDGET_SHOW_MAX_TIMES = 5;
    private static final int WIDGET_SHOW_DIFF_DATES = 5;

    private final MainView mView;
    private boolean isTodayCanShowInsertAd;
    /**
     * Starts true; the constructor overwrites it only when today's ad window is open, and any
     * startup dialog sets it false.
     */
    private boolean isWeatherStartShowInsertAd = true;
    //是否有插屏loading
    private boolean hasInsertLoading;
    private int mCurrentTab = 0;
    /**
     * Zero means no earlier back press has been recorded on the weather tab.
     */
    private long mLastClickMillis = 0;
    private AdDexBean mWeatherInsertAd;

    public MainPresenter(MainView view) {
        this.mView = view;
        // The stored count plus one becomes this launch's number, which checkAppLaunchActions
        // reads back from CityManager; a stored 0 gives 1, the notification-permission launch.
        int mAppLaunchTimes = PrefUtils.getInt("0x0036", 0);
        int launchCount = mAppLaunchTimes + 1;
        CityManager.getInstance().setStartTimes(launchCount);
        int intervalDays = PrefUtils.getInt("0x0053", 1);
        // With the default interval of 1, interstitials are allowed once DateUtils.daysBetween
        // reports at least one day between now and the stored time.
        isTodayCanShowInsertAd = DateUtils.daysBetween(System.currentTimeMillis(), PrefUtils.getLong("0x0034", 0L)) >= intervalDays;
        if (isTodayCanShowInsertAd) {
            mWeatherInsertAd = AdConfigHelper.getWeatherInsertAd();
            // Without an interstitial config, the per-launch ad flag is switched off as well.
            setWeatherStartShowInsertAd(mWeatherInsertAd != null);
        }
    }

    public void setWeatherStartShowInsertAd(boolean weatherStartShowInsertAd) {
        isWeatherStartShowInsertAd = weatherStartShowInsertAd;
    }

    public void setCurrentInsertLoadStart() {
        hasInsertLoading = true;
    }

    public void setCurrentInsertLoadEnd() {
        hasInsertLoading = false;
    }

    /**
     * 检查app启动时的弹窗操作
     */
    public void checkAppLaunchActions() {
        int launchFlag = CityManager.getInstance().getStartTimes();
        int openTimes = PrefUtils.getInt("pref_open_app_times", 0);
        // The counter resets when the stored date is not today, so it counts opens per calendar
        // day; the date is then rewritten as today.
        if (!StringUtils.isEqual(PrefUtils.getString("pref_open_app_date", ""), DateUtils.getToday())) {
            openTimes = 0;
        }
        openTimes++;
        PrefUtils.putInt("pref_open_app_times", openTimes);
        PrefUtils.putString("pref_open_app_date", DateUtils.getToday());

        // Only the first launch asks for notification permission, and it suppresses every other
        // prompt and the ad.
        if (launchFlag == FLAG_CHECK_NOTIFICATION) {
            mView.checkNotificationPermission();
            isWeatherStartShowInsertAd = false;
            return;
        }
        // Order matters: each check that shows a dialog returns, so at most one prompt appears per
        // launch.
        if (checkVipGuide()) {
            isWeatherStartShowInsertAd = false;
            return;
        }
        if (checkWidgetGuide(launchFlag)) {
            isWeatherStartShowInsertAd = false;
            return;
        }
        //检查插屏广告
        handleMainTabAd(mCurrentTab);
    }

    /**
     * 检查vip引导
     */
    private boolean checkVipGuide() {
        if (!CityManager.getInstance().isVip()) {
            return false;
        }
        boolean hasShowed = PrefUtils.getBoolean("pref_vip_guide_showed", false);
        if (hasShowed) {
            return false;
        }
        String openDate = PrefUtils.getString("pref_open_app_date", "");
        String currentDate = DateUtils.getToday();
        if (!StringUtils.isEqual(openDate, currentDate)) {
            PrefUtils.putString("pref_open_app_date", currentDate);
            PrefUtils.putInt("pref_open_app_times", 1);
            return false;
        }
        int openTimes = PrefUtils.getInt("pref_open_app_times", 0);
        // A VIP user sees the guide once ever, on the third or later open of a day, because the
        // shown flag is saved right after.
        boolean isNeedShow = openTimes >= FLAG_CHECK_VIP;
        if (isNeedShow) {
            mView.openVipGuideDelayed();
            PrefUtils.putBoolean("pref_vip_guide_showed", true);
            return true;
        }
        return false;
    }

    /**
     * 检查小组件弹窗
     */
    private boolean checkWidgetGuide(int launchCount) {
        int widgetGuideTimes = PrefUtils.getInt("pref_widget_guide_times", 0);
        // The first widget prompt waits until launch 5; later prompts continue while fewer than 5
        // have been counted.
        if (widgetGuideTimes == 0) {
            if (launchCount >= FLAG_ADD_WIDGET) {
                mView.showAddWidgetDialog();
                return true;
            }
        } else if (widgetGuideTimes < WIDGET_SHOW_MAX_TIMES) {
            long widgetGuideTime = PrefUtils.getLong("pref_widget_guide_date", 0L);
            // Measuring up to 23:59:59 today makes the gap count calendar days; a prompt stored at
            // noon five days ago gives five days plus about twelve hours, which divides to 5 and
            // shows again.
            String todayDate = DateUtils.getToday() + " 23:59:59";
            long nowTime = DateUtils.parseToMillis(todayDate);
            long diffTime = nowTime - widgetGuideTime;
            //两次提示间隔达到指定天数时继续提示
            if (diffTime / DateUtils.DAY_MILLIS >= WIDGET_SHOW_DIFF_DATES) {
                mView.showAddWidgetDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * 处理主界面插屏的展示规则
     */
    public void handleMainTabAd(int currentTab) {
        // The tab is saved before any early return, so a later checkAppLaunchActions call uses the
        // tab the user is on.
        mCurrentTab = currentTab;
        if (CityManager.getInstance().isAdFreeUser()) {
            return;
        }
        if (!isTodayCanShowInsertAd) {
            Logger.info("今天不能展示广告");
            return;
        }
        // Only tab 0, the weather tab, has an interstitial; other tabs do nothing here.
        if (mCurrentTab == 0) {
            if (mWeatherInsertAd == null) {
                Logger.info("天气Tab无插屏配置");
                return;
            }
            if (!isWeatherStartShowInsertAd) {
                Logger.info("本次启动已经展示过天气tab插屏了，或者本次有其他弹窗");
                return;
            }
            if (hasInsertLoading) {
                Logger.info("当前有插屏加载中");
                return;
            }
            Logger.debug("mWeatherInsertAd " + " key=" + mWeatherInsertAd.id + " limitHour=" + mWeatherInsertAd.limitHour +
                    " limitView=" + mWeatherInsertAd.limitView + " sdk_type=" + mWeatherInsertAd.sdk_type + " canShow=" + AdConfigHelper.canShow(mWeatherInsertAd));
            // The final decision goes to AdConfigHelper.canShow, which is also logged above.
            if (AdConfigHelper.canShow(mWeatherInsertAd)) {
                mView.showInsertAd(mWeatherInsertAd, mCurrentTab);
            }
        }
    }

    public void saveMainPerTime() {
        PrefUtils.putLong("0x0040", System.currentTimeMillis());
    }

    public void handleOnBackPressed(int currentTab) {
        // On any other tab, back first returns to the weather tab.
        if (currentTab != 0) {
            mView.selectWeatherTab();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // On the weather tab, a second press within 1000 ms exits; presses at 5000 and 5800 ms
            // finish, while 5000 and 6200 ms show the hint again and restart the window.
            if (mLastClickMillis != 0 && (currentTimeMillis - mLastClickMillis < 1000)) {
                mView.finish();
            } else {
                mLastClickMillis = currentTimeMillis;
                mView.showQuitHint();
            }
        }
    }

    @Override
    public void clear() {
        AdConfigHelper.clear();
    }
}
