/*
 * Home screen with two pages, weather and mine, in a pager that can't be swiped and is driven only
 * by the bottom navigation bar. MainPresenter handles back presses, launch actions, tab ads and
 * insert-ad state, and it calls back through the MainView methods here to show dialogs, ads and
 * toasts. Each incoming intent, whether from onCreate or onNewIntent, picks the tab, opens any
 * protocol link and reports push clicks. onCreate sets the city privacy flag and registers the
 * widget receiver, and onDestroy undoes both and clears the ad configuration.
 */
package cn.lannenia.weather.module.main.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.advert.model.bean.AdDexBean;
import cn.lannenia.weather.common.ui.AppBaseActivity;
import cn.lannenia.weather.common.widget.WeViewPager;
import cn.lannenia.weather.module.main.component.dialog.AddAppWidgetDialog;
import cn.lannenia.weather.module.main.component.dialog.NotificationPermissionDialog;
import cn.lannenia.weather.module.mine.ui.MineFragment;
import cn.lannenia.weather.module.weather.ui.WeatherPageFragment;
import cn.lannenia.weather.push.PushNotifier;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.base.BaseFragmentPagerAdapter;
import cn.lannenia.wlweather.adconfig.AdConfigHelper;
import cn.lannenia.wlweather.admodel.AdInfo;
import cn.lannenia.wlweather.insertad.InsertAd;
import cn.lannenia.wlweather.insertad.InsertAdLoader;
import cn.lannenia.wlweather.presenter2.MainPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.toast.ToastUtil;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.MainView;

import com.igexin.sdk.PushManager;

import java.net.URLDecoder;

/**
 * 主要的 APP 首页对应的 Activity
 */

public class MainActivity extends AppBaseActivity<MainPresenter, MainView> implements MainView {


    @BindView(R.id.nav_view)
    BottomNavigationView mNavigationView;
    @BindView(R.id.view_pager)
    WeViewPager mViewPager;

    private WeatherPageFragment weatherFragment;

    /**
     * Stays true until the first onResume, so launch actions run once and a switch back to the
     * weather tab during launch does not request that tab's ad.
     */
    private boolean firstResume = true;

    @Override
    protected Class<MainPresenter> getPresenterClass() {
        return MainPresenter.class;
    }

    @Override
    protected Class<MainView> getViewClass() {
        return MainView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Privacy counts as agreed only while this screen exists; onDestroy sets it back to false.
        CityManager.getInstance().setPrivacyAgreed(true);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerWidgetReceiver();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdConfigHelper.clear();
        CityManager.getInstance().setPrivacyAgreed(false);
        unregisterReceiver(widgetReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls, including the null fallback in
        // handleIntent, see the new extras.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The presenter decides what back does from the current page index; super.onBackPressed is
        // not called here, so default finishing does not happen in this method.
        presenter.handleOnBackPressed(mViewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Launch actions run only on the first resume of this activity instance, not each time it
        // returns to the foreground.
        if (firstResume) {
            firstResume = false;
            presenter.checkAppLaunchActions();
        }
        EventReporter.reportPageViewStart(this, -1L, 2);
    }

    private void initView() {

        StatusBarUtils.setStatusBarColor(this,
                ContextCompat.getColor(this, R.color.color_transparent), false);
        StatusBarUtils.setTranslucentStatusBar(this);

        BaseFragmentPagerAdapter mPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager());
        weatherFragment = new WeatherPageFragment();
        mPagerAdapter.addFragment(weatherFragment);
        mPagerAdapter.addFragment(new MineFragment());
        mNavigationView.getMenu().clear();
        mNavigationView.inflateMenu(R.menu.bottom_nav_menu);
        // Keeps one page on each side alive, so with two pages both fragments stay created while
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);

        // Every tab change, including setSelectedItemId calls from selectTab and selectWeatherTab,
        // goes through onNavItemSelected.
        mNavigationView.setOnNavigationItemSelectedListener(this::onNavItemSelected);

        // Swiping is off, so the bottom bar is the only way to change pages.
        mViewPager.setCanScroll(false);
        // Runs after the adapter and listener are set, so the tab chosen by the intent actually
        // switches the pager.
        handleIntent(getIntent());
    }

    /**
     * Acts only when the chosen tab differs from the current page, so reselecting a tab does
     * nothing; it returns true in every case, so the bar shows the item as selected.
     */
    private boolean onNavItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.navigation_weather:

                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0,false);
                    // The weather tab passes false as the last status bar flag, and the mine tab
                    // passes true.
                    StatusBarUtils.setStatusBarColor(this,
                            ContextCompat.getColor(this, R.color.color_transparent), false);
                    if (null != weatherFragment) {
                        weatherFragment.refreshCurrentFragment();
                    }

                    // Skipped until the first resume has passed.
                    if (!firstResume) {
                        presenter.handleMainTabAd(0);
                    }
                }

                break;
            case R.id.navigation_mine:

                if (mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1, false);
                    StatusBarUtils.setStatusBarColor(this,
                            ContextCompat.getColor(this, R.color.color_transparent), true);
                    // The mine tab asks for its ad with 2, and the weather tab uses 0.
                    presenter.handleMainTabAd(2);
                }
                break;

            default:
                break;
        }
        return true;
    }

    private void openVipGuide() {
        VipGuideActivity.start(this);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        String url = intent.getStringExtra("protocol");
        boolean fromPush = intent.getBooleanExtra("push", false);
        if (StringUtils.isEmpty(url) && intent.getData() != null) {
            try {
                url = URLDecoder.decode(intent.getData().toString());
            } catch (IllegalArgumentException e) {
                Logger.debug("Main receiver data uri could not be decoded");
            }
        }
        int tabPosition = intent.getIntExtra("tabPosition", 0);
        // Values other than 0 and 1 leave the current tab unchanged.
        selectTab(tabPosition);
        Logger.debug("Main receiver protocol is [" + url + "]，from push is [" + fromPush + "]");
        if (!StringUtils.isEmpty(url)) {
            openProtocol(url);
        }
        if (fromPush) {
            // Clears the flag on the stored intent so that handling the same intent again does not
            // report the push twice.
            intent.putExtra("push", false);
            String taskId = intent.getStringExtra("taskId");
            String messageId = intent.getStringExtra("msgId");
            String pushType = intent.getStringExtra("pushType");
            // Feedback is sent only when both ids are present.
            if (!StringUtils.isEmpty(taskId) && !StringUtils.isEmpty(messageId)) {
                //反馈用户查看结果
                PushManager.getInstance().sendFeedbackMessage(CityManager.appContext, taskId, messageId, 90004);
            }
            // Notification-bar weather pushes get a simple click report. Every other push type
            // gets a custom report tagged with its type and also refreshes the weather fragment's
            // city tag.
            if (StringUtils.isEqual(pushType, "channel_notice_bar_weather")) {
                //通知栏天气为单独渠道
                EventReporter.reportClickSimple(this, -1L, 3);
            } else {
                EventReporter.reportCustomWithArg(this,
                        "push_msg_click", -2L, 3,
                        EventReporter.toJsonPair("task", pushType));
                if (null != weatherFragment) {
                    weatherFragment.requestCityTag();
                }
            }
        }
    }

    /**
     * Maps 0 to weather and 1 to mine; setSelectedItemId then drives onNavItemSelected.
     */
    private void selectTab(int tabPosition) {
        if (tabPosition == 0) {
            mNavigationView.setSelectedItemId(R.id.navigation_weather);
        } else if (tabPosition == 1) {
            mNavigationView.setSelectedItemId(R.id.navigation_mine);
        }
    }

    @Override
    public void selectWeatherTab() {
        mNavigationView.setSelectedItemId(R.id.navigation_weather);
    }

    @Override
    public void showQuitHint() {
        showToast(R.string.main_quit_str);
    }

    /**
     * The cast to Activity relies on this activity registering the receiver. Each of the two
     * filtered actions gets its own report, and the success toast shows for both.
     */
    private final BroadcastReceiver widgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.isEqual(action, "action_create_widget")) {
                EventReporter.reportAction((Activity) context, -120L, 2);
            } else if (StringUtils.isEqual(action, "action_mine_create_widget")) {
                EventReporter.reportAction((Activity) context, -114L, 8);
            }
            //桌面小部件创建成功
            ToastUtil.getInstance().showCachedResource(context, R.string.widget_add_success);
        }
    };

    private void registerWidgetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_create_widget");
        filter.addAction("action_mine_create_widget");
        registerReceiver(widgetReceiver, filter);
    }

    /**
     * Shows the permission dialog at most once while the stored flag stays set: only when
     * notifications are off and "0x0027" is still false, and the flag is written right after the
     * dialog is shown.
     */
    @Override
    public void checkNotificationPermission() {
        if (!PushNotifier.isNotificationEnabled(this)) {
            if (!PrefUtils.getBoolean("0x0027", false)) {
                NotificationPermissionDialog dialog = new NotificationPermissionDialog(this);
                dialog.setStatParams(-10601, 2);
                dialog.showIfAlive(this);
                PrefUtils.putBoolean("0x0027", true);

                EventReporter.reportView(this, -106L, 2);
            }
        }
    }

    @Override
    public void showAddWidgetDialog() {
        AddAppWidgetDialog appWidgetDialog = new AddAppWidgetDialog(this);
        appWidgetDialog.showIfAlive(this);
    }


    /**
     * Loads the target ad with its backup, and tells the presenter the load started right after
     * calling load. Both onLoadEnd and onClose mark the load as ended, so either callback clears
     * the presenter's in-progress state.
     */
    @Override
    public void showInsertAd(AdDexBean beanDex, int reqType) {

        InsertAdLoader insertAdLoader = new InsertAdLoader(this);
        AdInfo bean = beanDex.getTargetAdInfoBean();
        AdInfo backupBean = beanDex.getBackupAdInfoBean();
        insertAdLoader.setListener(new InsertAdLoader.InsertAdListener() {

            @Override
            public void onLoadEnd(String adplaceid, String adid) {
                presenter.setCurrentInsertLoadEnd();

            }

            @Override
            public void onClick(long adId) {
                EventReporter.reportClickDirect(MainActivity.this, adId, 4);
            }

            @Override
            public void onShow(InsertAd jadListener) {
                jadListener.show(MainActivity.this);
                AdConfigHelper.onInsertAdShown(beanDex);
                // Only request type 0 clears the presenter's weather-start insert-ad flag once the
                // ad shows.
                if (0 == reqType) {
                    presenter.setWeatherStartShowInsertAd(false);
                }
            }

            @Override
            public void onClose(long adId, InsertAd jadListener) {
                // Stores the close time in milliseconds under "0x0033" before reporting the view
                // and ending the load state.
                PrefUtils.putLong("0x0033", System.currentTimeMillis());
                EventReporter.reportViewDirect(MainActivity.this, adId, 4);
                presenter.setCurrentInsertLoadEnd();
            }
        });
        insertAdLoader.load(bean, backupBean);
        presenter.setCurrentInsertLoadStart();
    }

    @Override
    public void openVipGuideDelayed() {
        // Waits 500 ms through the base class's delayed task before opening the VIP guide.
        postDelayedTask(() -> openVipGuide(), 500L);
    }
}
