/*
 * Builds a discovery page as a Fragment. onCreate inflates the layout once, gets the shared
 * managers, wires the entry rows, fills an ad list from PeacockManager, shows the user's avatar
 * and nickname, and starts an AdRefreshThread. onCreateView hands back that same prebuilt view
 * each time. Red-point flags live in PreferenceStore, and updateRedPoint sends a hide-point
 * broadcast once none are left. onPause saves the avatar URL and nickname, and onResume refreshes
 * the header only when either changed. onResume also starts another refresh and records every
 * shown ad with addAdUGCToDB.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.PreferenceStore;
import cn.ralvitor.ecalendar.parser.AdParser;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.model.AdData;
import cn.ralvitor.ecalendar.model.AdItem;
import cn.ralvitor.ecalendar.settings.CustomCalendarSettingActivity;
import cn.ralvitor.ecalendar.settings.SettingsActivity;
import cn.ralvitor.ecalendar.settings.ToolsActivity;
import cn.ralvitor.ecalendar.sync.ManagerLoginUserActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.LoginManager;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacActivity;
import cn.fenvilix.sdk.PeacockManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentFind extends Fragment implements View.OnClickListener {
    Activity hostActivity;// 记录它由哪个Activity托管的
    private View rootView;
    private RelativeLayout navigationBar;
    private RelativeLayout layoutPersonalize, layoutAlmanac, layoutTools,
            layoutPersonCenter, layoutSystemSetting;
    PreferenceStore calendarSettings;// 保存个性化提醒的编辑数量
    /**
     * initViews sets this to true when PreferenceStore reports a personalize point. It then picks
     * handler message 3 instead of 4.
     */
    private boolean personalizeEnabled = false;
    PeacockManager peacockManager;// 请求广告牌接口
    private LinearLayout adContainer;
    // 个人中心的数据
    private ImageViewCustom ivUserIcon;
    private TextView tvUserNick;
    TextView tvMineMessageNum, tvPersonalizeNum;
    private ImageLoader imageLoader;
    private SyncManager userManager;
    private AdParser adParser;
    private LoginManager userInfo;
    /**
     * Set at the start of showAds, then subtracted in its debug logs to time each stage.
     */
    private long lastLoadTime;
    private TextView adTitle, adSubtitle;
    /**
     * Stays false until the first onPause. This stops the first onResume from repeating the
     * refresh and header load that onCreate has already done.
     */
    private boolean paused = false;
    /**
     * Values saved in onPause and compared with equals in onResume. They start as "" so the first
     * comparison has a non-null receiver.
     */
    private String lastAvatarUrl = "", lastNick = "";
    /**
     * showAds sets this to true when it begins.
     */
    public boolean loading = false;
    /**
     * One inflated row per ad item. showAds rebuilds it on every call.
     */
    private View[] adViews;
    ApplicationManager appManager;// 检查红点显示的变量
    private AdData adData = null;
    private final int pageFlag = 2;
    private ImageViewCustom adIcon;
    private ImageViewCustom adPreview;
    /**
     * Copy of the last parsed ad items. showAds clears and refills it, and updateRedPoint scans
     * it.
     */
    ArrayList<AdItem> adItems = new ArrayList<AdItem>();
    /**
     * Parallel to adViews by index, so redPoints[i] is the dot on the row for adItems.get(i).
     */
    ImageView[] redPoints;

    @SuppressLint("InlinedApi")
    private void initViews() {
        navigationBar = (RelativeLayout) rootView
                .findViewById(R.id.navigation_bar);
        layoutPersonCenter = (RelativeLayout) rootView
                .findViewById(R.id.relativeLayout_person_center);
        layoutPersonCenter.setOnClickListener(this);
        ivUserIcon = (ImageViewCustom) rootView
                .findViewById(R.id.imageView_usericon);
        tvUserNick = (TextView) rootView.findViewById(R.id.tv_usernick);
        tvMineMessageNum = (TextView) rootView
                .findViewById(R.id.tv_mine_message_num);
        layoutPersonalize = (RelativeLayout) rootView
                .findViewById(R.id.relativeLayout2);
        layoutPersonalize.setOnClickListener(this);
        layoutAlmanac = (RelativeLayout) rootView
                .findViewById(R.id.relativeLayout_huangli);
        layoutAlmanac.setOnClickListener(this);
        layoutTools = (RelativeLayout) rootView
                .findViewById(R.id.relativeLayout_moretools);
        layoutTools.setOnClickListener(this);
        tvPersonalizeNum = (TextView) rootView
                .findViewById(R.id.tv_personalize_num);
        layoutSystemSetting = (RelativeLayout) rootView
                .findViewById(R.id.relativeLayout_system_setting);
        layoutSystemSetting.setOnClickListener(this);
        CalendarUtils.logDebug("这里是ture还是FALSE" + calendarSettings.hasPersonalizePoint());
        if (calendarSettings.hasPersonalizePoint()) {
            personalizeEnabled = true;
        }
        // Tells handler whether the personalize counter has a point, with message 3 if it has one
        // and 4 if not.
        handler.sendEmptyMessage(personalizeEnabled ? 3 : 4);
        // showAds fills this container, so onCreate calls initViews before showAds.
        adContainer = (LinearLayout) rootView.findViewById(R.id.ll_add_view);
    }

    private void startRefresh() {
        // Each call starts a new AdRefreshThread. onCreate calls it once, and every onResume after
        // a pause calls it again.
        new AdRefreshThread(this).start();
    }

    private void refreshUserIcon() {
        CalendarUtils.logDebug("加载了几次用户头像");
        // With no uid, the header shows the default icon and the person-center label. Otherwise it
        // shows the nickname, or that label when the nickname is empty, and the avatar loads over
        // the same default icon.
        if (TextUtils.isEmpty(userManager.getUid())) {
            ivUserIcon.setImageResource(R.drawable.more_ic_personal);
            tvUserNick.setText(R.string.setting_person_center);
        } else {
            ivUserIcon.reset();
            tvUserNick.setText(TextUtils.isEmpty(userInfo.getNickName()) ? getString(R.string.setting_person_center) : userInfo
                    .getNickName());
            if (TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                ivUserIcon.setImageResource(R.drawable.more_ic_personal);
            } else {
                imageLoader.loadImage(ivUserIcon, userInfo.getAvatarUrl(), R.drawable.more_ic_personal, -1, false);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new FindHandler(this);

    // 处理红点
    final void updateRedPoint() {
        boolean lunbo_ad = false;// 广告轮播图是否有红点
        for (int i = 0, max = adItems.size(); i < max; i++) {
            // A carousel ad counts only if it is type 0, is flagged hasRedPoint, and
            // PreferenceStore still reports a point for its id. The first match is enough, so the
            // loop breaks.
            if (adItems.get(i).type == 0 && adItems.get(i).hasRedPoint) {
                if (calendarSettings.hasAdPoint(adItems.get(i).id)) {
                    lunbo_ad = true;
                    break;
                }
            }
        }
        boolean havenoread = calendarSettings.hasMineMessagePoint() || calendarSettings.hasPersonalizePoint()
                || calendarSettings.hasToolsPoint() || calendarSettings.hasSettingPoint() || lunbo_ad;
        CalendarUtils.logDebug("是否发送广播：" + calendarSettings.hasMineMessagePoint() + "###"
                + calendarSettings.hasPersonalizePoint() + "###" + calendarSettings.hasToolsPoint() + "###"
                + calendarSettings.hasSettingPoint() + "###" + lunbo_ad);
        // The hide-point broadcast goes out only when all five sources are clear. If any one is
        // still set, nothing is sent.
        if (!havenoread) {
            CalendarUtils.logDebug("-------------yes------------");
            hostActivity.sendBroadcast(new Intent(
                    "cn.ralvitor.ecalendar_classics_CN_ETOUCH_ECALENDAR_HIDE_POINT"));
        }
    }

    /**
     * Synchronized so that two concurrent calls cannot interleave clearing and refilling adItems
     * and the container.
     */
    public synchronized void showAds() {
        lastLoadTime = System.currentTimeMillis();
        loading = true;
        // The manager is created again here if it is null, so showAds does not depend on onCreate
        // having set it.
        if (peacockManager == null) {
            peacockManager = PeacockManager.getInstance(hostActivity,
                    AppConstants.PEACOCK_KEY);
        }
        String json = peacockManager.getCommonADJSONData(
                15, "");
        adData = adParser.parse(json);
        CalendarUtils.logDebug("zhangsan 这个方法的看看UI所耗费时间222："
                + (System.currentTimeMillis() - lastLoadTime));
        // Old rows and items are removed first, so repeated calls replace the list instead of
        // adding to it.
        adContainer.removeAllViews();
        adItems.clear();

        // A null result or an empty item list hides the whole container, as in the else branch.
        if (adData != null && adData.items.size() > 0) {
            adContainer.setVisibility(View.VISIBLE);
            adItems.addAll(adData.items);
            adViews = new View[adData.items.size()];
            redPoints = new ImageView[adData.items.size()];
            for (int i = 0, max = adData.items.size(); i < max; i++) {
                adViews[i] = LayoutInflater.from(hostActivity).inflate(
                        R.layout.ad_dex15_addview, null);
                adTitle = (TextView) adViews[i].findViewById(R.id.tv_ad_title);
                adSubtitle = (TextView) adViews[i]
                        .findViewById(R.id.textView_line_1);
                adIcon = (ImageViewCustom) adViews[i]
                        .findViewById(R.id.imageView_icon);
                redPoints[i] = (ImageView) adViews[i]
                        .findViewById(R.id.red_point);
                adIcon.reset();
                adPreview = (ImageViewCustom) adViews[i]
                        .findViewById(R.id.appreview);
                AdItem item = adItems.get(i);
                // Only the first row hides its second text line; every later row shows it.
                if (i == 0) {
                    adSubtitle.setVisibility(View.GONE);
                } else {
                    adSubtitle.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(item.iconUrl)) {
                    adIcon.setImageResource(R.drawable.ic_unload);
                } else {
                    imageLoader.loadImage(adIcon, item.iconUrl,
                            R.drawable.ic_unload, -1, false);
                }
                adTitle.setText(item.title);
                // Red-point visibility changes only when ApplicationManager allows red points.
                // Otherwise each dot keeps its layout default.
                if (appManager.showRedPoint) {
                    if (item.hasRedPoint) {
                        redPoints[i].setVisibility(View.VISIBLE);
                    } else {
                        redPoints[i].setVisibility(View.GONE);
                    }
                }
                // INVISIBLE hides the preview but keeps its space in the row.
                adPreview.setVisibility(View.INVISIBLE);
                adContainer.addView(adViews[i]);
                CalendarUtils.logDebug("zhangsan 这个方法的看看UI所耗费时间3333："
                        + (System.currentTimeMillis() - lastLoadTime));

                // The listener gets the row index, so a click maps back to adItems.get(i).
                adViews[i].setOnClickListener(new AdClickListener(this, i));
            }

        } else {
            adContainer.setVisibility(View.GONE);
        }
        CalendarUtils.logDebug("zhangsan 这个方法的看看UI所耗费时间111："
                + (System.currentTimeMillis() - lastLoadTime));
    }

    public void setNavigationVisible(boolean visiable) {
        if (visiable) {
            navigationBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the bar while keeping its space, so the content below does not
            // shift.
            navigationBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onClick(View v) {
        if (v == layoutPersonalize) {
            // The count is cleared before the extra is read below, so the launched screen gets the
            // count after the reset.
            calendarSettings.setPersonalizeNum(0);// 保存个性化提醒个数为0
            tvPersonalizeNum.setVisibility(View.INVISIBLE);
            if (appManager.needCheckRedPoint) {
                updateRedPoint();
            }
            Intent intent = new Intent(getActivity(),
                    CustomCalendarSettingActivity.class);
            intent.putExtra("personlize_num", calendarSettings.getPersonalizeNum());
            // The request goes through the host activity with code 1001, so the result arrives in
            // that activity's onActivityResult, not in this fragment's.
            getActivity().startActivityForResult(intent, 1001);
            // Each entry row logs a MobclickAgent "ss_feature" event with its own label.
            MobclickAgent.onEvent(getActivity(), "ss_feature", "gexinghua");
            calendarSettings.setPersonalizeState("0");
        } else if (v == layoutPersonCenter) {// 个人中心
            // 个人中心：有uID去另个界面不然就去登陆界面
            CalendarUtils.logInfo("current uid" + SyncManager.getInstance(getActivity()).getUid());
            // A non-empty uid opens the account screen. Otherwise the register-and-login screen
            // opens.
            if (!TextUtils.isEmpty(SyncManager.getInstance(getActivity()).getUid())) {
                startActivity(new Intent(getActivity(),
                        ManagerLoginUserActivity.class));
            } else {
                startActivity(new Intent(getActivity(),
                        RegistAndLoginActivity.class));
            }
        } else if (v == layoutAlmanac) {
            startActivity(new Intent(getActivity(), AlmanacActivity.class));
            MobclickAgent.onEvent(getActivity(), "ss_feature", "huangli");
        } else if (v == layoutTools) {
            startActivity(new Intent(getActivity(), ToolsActivity.class));
            MobclickAgent.onEvent(getActivity(), "ss_feature", "xiaogongju");
        } else if (v == layoutSystemSetting) {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
            MobclickAgent.onEvent(getActivity(), "ss_feature", "shezhi");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // Inflated once with no parent and kept, so the same view and its state are reused across
        // view recreations.
        rootView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_find_new, null);
        calendarSettings = PreferenceStore.getInstance(hostActivity);
        imageLoader = ImageLoader.getInstance(getActivity()
                .getApplicationContext());
        userManager = SyncManager
                .getInstance(getActivity().getApplicationContext());
        userInfo = LoginManager.getInstance(getActivity()
                .getApplicationContext());
        adParser = new AdParser(hostActivity);
        peacockManager = PeacockManager.getInstance(hostActivity,
                AppConstants.PEACOCK_KEY);
        appManager = ApplicationManager.getInstance();
        initViews();
        showAds();
        refreshUserIcon();
        startRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A View can have only one parent, and adding an attached one again throws
        // IllegalStateException. It is therefore detached from any earlier container before being
        // returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Saves the header data so onResume can tell whether login details changed while the page
        // was hidden.
        lastAvatarUrl = userInfo.getAvatarUrl();
        lastNick = userInfo.getNickName();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            startRefresh();
            // The header reloads only if the avatar URL or the nickname differs from the saved
            // values. The values are then saved again for the next comparison.
            if (!lastAvatarUrl.equals(userInfo.getAvatarUrl())
                    || !lastNick.equals(userInfo.getNickName())) {
                refreshUserIcon();
            }
            lastAvatarUrl = userInfo.getAvatarUrl();
            lastNick = userInfo.getNickName();
        }
        // On every resume, each item of the last parsed ad data is recorded by its id with the
        // value 0.
        if (adData != null && adData.items.size() > 0) {
            for (int i = 0, max = adData.items.size(); i < max; i++) {
                AdItem item = adData.items.get(i);
                peacockManager.addAdUGCToDB(getActivity()
                        .getApplicationContext(), item.id, 0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
