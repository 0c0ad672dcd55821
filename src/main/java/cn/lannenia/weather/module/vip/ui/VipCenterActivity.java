/*
 * Builds the membership center screen: a status header, a tabbed privilege section, a list of
 * purchasable goods and a pay bar. onCreate binds the views, registers for bus events and calls
 * initViews. initViews calls refreshVipState, which lays out the page for the current membership
 * state and asks the presenter for goods; the presenter answers through showVipGoods, which fills
 * goodsView and the price text. Scrolling fades the toolbar and status bar in, and scroll stops
 * and resumes schedule exposure dispatch. A payment success event or a membership change event
 * rebuilds the layout without fetching goods again.
 */
package cn.lannenia.weather.module.vip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.common.utils.ColorUtils;
import cn.lannenia.weather.common.widget.WeCommonNavigator;
import cn.lannenia.weather.module.mine.model.bean.ProductBean;
import cn.lannenia.weather.module.mine.model.event.VipChangeEvent;
import cn.lannenia.weather.module.mine.ui.PingPlusPayActivity;
import cn.lannenia.weather.module.vip.component.widget.VipFunctionView;
import cn.lannenia.weather.module.vip.component.widget.VipGoodsView;
import cn.lannenia.weather.module.vip.model.event.PaySuccessEvent;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.config.ApiConfig;
import cn.lannenia.wlweather.presenter.VipPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.support.AdClickHandler;
import cn.lannenia.wlweather.task.DelayedRunner;
import cn.lannenia.wlweather.thread.ThreadMode;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.VipCenterView;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class VipCenterActivity extends BaseActivity<VipPresenter, VipCenterView> implements VipCenterView {
    /**
     * Starts false, so payment goes through the "wx" channel until the Alipay option is tapped.
     */
    private boolean payWithAlipay;
    /**
     * Stays zero until updateScrollRange runs after layout, and onScrollChanged ignores scrolling
     * while it is not positive.
     */
    private int scrollThreshold;
    /**
     * Created lazily in refreshVipState and reused across refreshes; it moves between the top and
     * bottom containers depending on membership state.
     */
    private VipGoodsView goodsView;
    private FragmentContainerHelper indicatorHelper;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    @BindView(R.id.toolbar_layout)
    View mToolbarLayout;
    @BindView(R.id.vip_status_layout)
    View mVipStatusLayout;
    @BindView(R.id.top_container_layout)
    FrameLayout mTopContainerLayout;
    @BindView(R.id.bottom_container_layout)
    FrameLayout mBottomContainerLayout;

    @BindView(R.id.normal_user_layout)
    LinearLayout mNormalUserLayout;
    @BindView(R.id.vip_privilege_layout)
    WeAdConstraintLayout mVipPrivilegeLayout;
    @BindView(R.id.vip_status_img)
    ImageView mVipStatusImg;
    @BindView(R.id.vip_status_txt)
    CompoundTextView mVipStatusTxt;
    @BindView(R.id.vip_subtitle_txt)
    TextView mVipSubtitleTxt;
    @BindView(R.id.weather_vip_layout)
    LinearLayout mWeatherVipLayout;
    @BindArray(R.array.vip_privilege_text)
    String[] mPrivilegeTitleArray;
    @BindArray(R.array.vip_privilege_desc)
    String[] mPrivilegeDescArray;
    /**
     * The order of these ids defines indexes 0 to 3, which selectPrivilege matches against the
     * title and description arrays and its image switch.
     */
    @BindViews({R.id.no_ad_txt, R.id.raining_notice_txt, R.id.family_message_txt, R.id.picture_download_txt})
    List<TextView> mPrivilegeTxtArray;
    @BindView(R.id.privilege_detail_sv)
    ScrollView mPrivilegeDetailSv;
    @BindView(R.id.detail_title_txt)
    TextView mDetailTitleTxt;
    @BindView(R.id.detail_subtitle_txt)
    TextView mDetailSubtitleTxt;
    @BindView(R.id.privilege_left_img)
    ImageView mPrivilegeLeftImg;
    @BindView(R.id.privilege_center_img)
    ImageView mPrivilegeCenterImg;
    @BindView(R.id.privilege_right_img)
    ImageView mPrivilegeRightImg;
    @BindView(R.id.action_bar_layout)
    ConstraintLayout mActionBarLayout;
    @BindView(R.id.pay_method_layout)
    ConstraintLayout mPayMethodLayout;
    @BindView(R.id.action_left_txt)
    TextView mActionLeftTxt;
    @BindView(R.id.pay_alipay_txt)
    CompoundTextView mAlipayTxt;
    @BindView(R.id.pay_wechat_txt)
    CompoundTextView mWechatPayTxt;
    @BindView(R.id.protocol_check_box)
    CheckBox mProtocolCheckBox;
    @BindView(R.id.action_right_txt)
    TextView mActionRightTxt;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    /**
     * -1 means no privilege item is chosen; while it is -1, PrivilegeTabClickListener ignores item
     * clicks, so items respond only after tab 1 has been selected.
     */
    private int selectedPrivilegeIndex = -1;
    /**
     * toolbarTransparent is the state wanted by the latest scroll position, while toolbarSolid
     * records whether the toolbar was last drawn opaque, so the reset to transparent runs once per
     * transition.
     */
    private boolean toolbarTransparent = true;
    private boolean toolbarSolid = false;

    private int getVipStatisticsType() {
        // 10 for members and 9 otherwise, the same position codes the click reports below pass
        // directly.
        return CityManager.getInstance().isVip() ? 10 : 9;
    }

    /**
     * Alpha is the scroll offset scaled to 0..255 over scrollThreshold. With a threshold of 2000,
     * y=600 gives 76 but stays transparent because 600 is below 1000; y=1500 gives 191 and applies
     * it; y=3000 caps at 255. At the halfway point the alpha is already about 127, so the toolbar
     * appears at half opacity.
     */
    private void onScrollChanged(int y) {
        if (scrollThreshold <= 0) {
            return;
        }
        int scrollY = Math.min((y * 255) / scrollThreshold, 255);
        if (y < 0.5F * scrollThreshold) {
            toolbarTransparent = true;
        } else {
            // mutate() gives this drawable its own state, so changing its alpha does not alter
            // other drawables loaded from the same resource.
            mToolbarLayout.getBackground().mutate().setAlpha(scrollY);
            StatusBarUtils.setStatusBarColor(this, ColorUtils.adjustAlpha(0xFFFFFFFF, scrollY), true);
            toolbarTransparent = false;
        }
        updateToolbarStyle();
    }

    /**
     * Only the switch back to transparent does work: it clears the toolbar alpha and the status
     * bar color once, guarded by toolbarSolid. The opaque branch only records the flag, because
     * onScrollChanged has already applied the alpha.
     */
    private void updateToolbarStyle() {
        if (toolbarTransparent) {
            if (toolbarSolid) {
                toolbarSolid = false;
                mToolbarLayout.getBackground().mutate().setAlpha(0);
                StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_transparent), false);
            }
        } else {
            if (!toolbarSolid) {
                toolbarSolid = true;
            }
        }
    }

    private void postRefreshVipState() {
        // Moves the refresh onto the UI thread, because the view updates in refreshVipState must
        // run there whatever thread invokes this.
        runOnUiThread(this::reloadVipState);
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatusBar(this);
        ConstraintLayout.LayoutParams toolbarLayoutParams = (ConstraintLayout.LayoutParams) mToolbarLayout.getLayoutParams();
        // The status bar was just made translucent, so the toolbar is pushed down by the status
        // bar height to avoid drawing under it.
        toolbarLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        // Passing true makes this first layout also request the goods list from the presenter.
        refreshVipState(true);
        indicatorHelper = new FragmentContainerHelper();
        WeCommonNavigator commonNavigator = new WeCommonNavigator(this);
        commonNavigator.setTextSize(15)
                .setTitles(Arrays.asList(getResources().getStringArray(R.array.vip_privilege_tab)))
                .setTypeface2(Typeface.DEFAULT_BOLD)
                .setIndicatorMode(2)
                .setOnItemClickListener(index -> onTabSelected(index))
                .setIndicatorDrawable(ContextCompat.getDrawable(this, R.drawable.vip_indicator_icon))
                .initAdapter();
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        indicatorHelper.attachMagicIndicator(mMagicIndicator);
        for (int i = 0; i < mPrivilegeTxtArray.size(); i++) {
            // Each item gets its own listener carrying its index, which selectPrivilege uses to
            // choose texts and images.
            mPrivilegeTxtArray.get(i).setOnClickListener(new PrivilegeTabClickListener(i));
        }
        if (CityManager.getInstance().isVip()) {
            // Members and non-members are tracked under different ids and positions, matching the
            // 10/9 convention of getVipStatisticsType.
            mVipPrivilegeLayout.prepare(-1010L, 10, 0);
        } else {
            mVipPrivilegeLayout.prepare(-101L, 9, 0);
        }
        // Posted so the heights read in updateScrollRange come from a measured layout rather than
        // zeros.
        mScrollView.post(this::updateScrollRange);
        Drawable toolbarDrawable = mToolbarLayout.getBackground();
        // The toolbar starts fully transparent, which matches the initial flags
        // toolbarTransparent=true and toolbarSolid=false.
        toolbarDrawable.mutate().setAlpha(0);
        mScrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int y) {
                VipCenterActivity.this.onScrollChanged(y);
            }

            @Override
            public void onScrollStop() {
                VipCenterActivity.this.scheduleExposure();
            }
        });
    }

    /**
     * Picks one of three layouts. A permanent member gets no pay bar and no goods, only the
     * function view. A timed member gets goods in the top container and the function view below. A
     * non-member gets goods in the bottom container. loadGoods is true only from initViews; later
     * refreshes keep the goods already shown.
     */
    private void refreshVipState(boolean loadGoods) {
        boolean vipFlag = CityManager.getInstance().isVip();
        // The stored expiry defaults to 0. The formatted date is shown only for members who are
        // not permanent.
        long expireTimestamp = PrefUtils.getLong("pref_vip_expire_date", 0L);
        boolean forever = PrefUtils.getInt("pref_vip_forever", 0) == 1;
        String expireDate = DateUtils.format(expireTimestamp, "yyyy.MM.dd");
        mVipStatusImg.setImageResource(vipFlag ? R.drawable.vip_img_bg_gold : R.drawable.vip_img_bg_grey);
        mVipStatusTxt.setText(vipFlag ? R.string.vip_your_are_vip : R.string.vip_your_are_not);
        mVipStatusTxt.setTextColor(ContextCompat.getColor(this, vipFlag ? R.color.color_A16710 : R.color.color_666666));
        String subtitle;
        if (vipFlag) {
            if (forever) {
                subtitle = getString(R.string.vip_forever_time);
            } else {
                subtitle = getString(R.string.vip_expire_date, expireDate);
            }
        } else {
            subtitle = getString(R.string.vip_open_no_ad);
        }
        mVipSubtitleTxt.setText(subtitle);
        mVipSubtitleTxt.setTextColor(ContextCompat.getColor(this, vipFlag ? R.color.color_A16710 : R.color.color_666666));
        // Both containers are emptied first because goodsView may still be attached to the other
        // one, and a View can have only one parent when it is added again.
        mBottomContainerLayout.removeAllViews();
        mTopContainerLayout.removeAllViews();
        // Reset to visible first so a state change back from permanent membership restores the pay
        // bar; the permanent branch hides them again.
        mPayMethodLayout.setVisibility(View.VISIBLE);
        mActionBarLayout.setVisibility(View.VISIBLE);
        if (vipFlag) {
            if (forever) {
                mPayMethodLayout.setVisibility(View.GONE);
                mActionBarLayout.setVisibility(View.GONE);
                mTopContainerLayout.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mScrollView.getLayoutParams();
                // The pay bar is gone in this state, so the scroll view no longer needs the bottom
                // space it reserved for it.
                layoutParams.bottomMargin = 0;
            } else {
                if (goodsView == null) {
                    goodsView = new VipGoodsView(this);
                } else {
                    // Goods are not fetched again on a refresh, so the price text is restored from
                    // the product already selected in the reused view.
                    updatePriceText(goodsView.getSelectProduct());
                }
                mTopContainerLayout.setVisibility(View.VISIBLE);
                mTopContainerLayout.addView(goodsView);
                if (loadGoods) {
                    presenter.getVipGoodsData();
                }
            }
            // A fresh function view is created on every refresh, since the container was emptied
            // above.
            mBottomContainerLayout.addView(new VipFunctionView(this));
        } else {
            mTopContainerLayout.setVisibility(View.GONE);
            if (goodsView == null) {
                goodsView = new VipGoodsView(this);
            } else {
                updatePriceText(goodsView.getSelectProduct());
            }
            mBottomContainerLayout.setVisibility(View.VISIBLE);
            mBottomContainerLayout.addView(goodsView);
            if (loadGoods) {
                presenter.getVipGoodsData();
            }
        }
    }

    private void reloadVipState() {
        refreshVipState(false);
    }

    private void updateScrollRange() {
        // Twice the space left between the scroll view and the toolbar. For example, heights of
        // 1800 and 150 give 3300. If that is not positive, twice the toolbar height is used
        // instead.
        scrollThreshold = (mScrollView.getHeight() - mToolbarLayout.getHeight()) * 2;
        if (scrollThreshold <= 0) {
            scrollThreshold = mToolbarLayout.getHeight() * 2;
        }
    }

    private void exposeVipViews() {
        // The visible range passed is 0 to the full screen height; goodsView is checked because it
        // may not exist yet.
        ExposureTracker.dispatchExposure(mVipPrivilegeLayout, 0, DensityUtils.getInstance().getScreenHeight());
        if (goodsView != null) {
            ExposureTracker.dispatchExposure(goodsView, 0, DensityUtils.getInstance().getScreenHeight());
        }
    }

    private void scheduleExposure() {
        // Each call posts its own task, so a resume followed by a scroll stop dispatches exposure
        // twice, each 700 ms after its trigger.
        postDelayedTask(this::exposeVipViews, 700);
    }

    /**
     * An index of -1 deselects all items and leaves the texts unchanged because of the bounds
     * checks, but still resets image visibility and keeps the previous images. silent is true when
     * called from a tab switch, so only user item clicks are reported.
     */
    private void selectPrivilege(int index, boolean silent) {
        for (int i = 0; i < mPrivilegeTxtArray.size(); i++) {
            mPrivilegeTxtArray.get(i).setSelected(i == index);
        }
        if (index >= 0 && index < mPrivilegeTitleArray.length) {
            mDetailTitleTxt.setText(mPrivilegeTitleArray[index]);
        }
        if (index >= 0 && index < mPrivilegeDescArray.length) {
            mDetailSubtitleTxt.setText(mPrivilegeDescArray[index]);
        }
        mPrivilegeLeftImg.setVisibility(View.VISIBLE);
        mPrivilegeCenterImg.setVisibility(View.VISIBLE);
        mPrivilegeRightImg.setVisibility(View.GONE);
        // Index 1 shows a single image, index 3 shows all three images, and the others show two.
        if (index == 0) {
            mPrivilegeLeftImg.setImageResource(R.drawable.vip_no_ad_icon_1);
            mPrivilegeCenterImg.setImageResource(R.drawable.vip_no_ad_icon_2);
        } else if (index == 1) {
            mPrivilegeLeftImg.setImageResource(R.drawable.vip_raining_icon_1);
            mPrivilegeCenterImg.setVisibility(View.GONE);
        } else if (index == 2) {
            mPrivilegeLeftImg.setImageResource(R.drawable.vip_sms_icon_1);
            mPrivilegeCenterImg.setImageResource(R.drawable.vip_sms_icon_2);
        } else if (index == 3) {
            mPrivilegeRightImg.setVisibility(View.VISIBLE);
            mPrivilegeLeftImg.setImageResource(R.drawable.vip_picture_img1);
            mPrivilegeCenterImg.setImageResource(R.drawable.vip_picture_img2);
            mPrivilegeRightImg.setImageResource(R.drawable.vip_picture_img3);
        }
        // Only user clicks on a privilege item are reported
        if (!silent) {
            if (!CityManager.getInstance().isVip()) {
                // The reported position is 1-based, so index 2 is sent as "3".
                EventReporter.reportClickWithPosition(this, -104L, 9,
                        EventReporter.toJsonPair("click", String.valueOf(index + 1)));
            } else {
                EventReporter.reportClickWithPosition(this, -1040L, 10,
                        EventReporter.toJsonPair("click", String.valueOf(index + 1)));
            }
        }
    }

    /**
     * A null product leaves both texts unchanged. The left text prefers the product's own
     * description and falls back to the formatted saved-price string when that description is
     * empty.
     */
    private void updatePriceText(ProductBean product) {
        if (product != null) {
            if (StringUtils.isEmpty(product.button_left_desc)) {
                mActionLeftTxt.setText(getString(R.string.vip_saved_price, product.getFormatSavedPrice()));
            } else {
                mActionLeftTxt.setText(product.button_left_desc);
            }
            // Members see the renewal wording and non-members the open wording, both with the same
            // formatted price.
            int rightTxtId = CityManager.getInstance().isVip() ? R.string.vip_continue_price : R.string.vip_open_price;
            mActionRightTxt.setText(getString(rightTxtId, product.getFormatPrice()));
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipCenterActivity.class));
    }

    private void onTabSelected(int index) {
        // INVISIBLE rather than GONE keeps each layout's space, so switching tabs does not shift
        // the rest of the page.
        mNormalUserLayout.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        mWeatherVipLayout.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        mPrivilegeDetailSv.setVisibility(index != 0 ? View.VISIBLE : View.INVISIBLE);
        if (!CityManager.getInstance().isVip()) {
            EventReporter.reportClickSimple(this, index == 0 ? -102L : -103L, 9);
        } else {
            EventReporter.reportClickSimple(this, index == 0 ? -1020L : -1030L, 10);
        }
        // Tab 1 selects the first privilege, which enables item clicks; every other tab sets -1,
        // which disables them.
        if (index == 1) {
            selectedPrivilegeIndex = 0;
        } else {
            selectedPrivilegeIndex = -1;
        }
        selectPrivilege(selectedPrivilegeIndex, true);
        // The indicator is updated last, after the content matches the chosen tab.
        indicatorHelper.handlePageSelected(index);
    }

    @Override
    protected Class<VipPresenter> getPresenterClass() {
        return VipPresenter.class;
    }

    @Override
    protected Class<VipCenterView> getModelClass() {
        return VipCenterView.class;
    }

    @Override
    public void showVipGoods(List<ProductBean> list) {
        // If either goodsView or the list is null, nothing is filled, but the page still scrolls
        // to the top. The first product's price is shown at first, and later selections update it
        // through the listener.
        if (goodsView != null && list != null) {
            goodsView.setVipGoodsData(list);
            goodsView.setOnGoodsSelectListener(this::updatePriceText);
            if (!list.isEmpty()) {
                updatePriceText(list.get(0));
            }
        }
        mScrollView.scrollTo(0, 0);
    }

    @OnClick(R.id.pay_alipay_txt)
    public void onAliPayClick() {
        payWithAlipay = true;
        // The checked and unchecked marks are swapped so only the chosen channel appears selected.
        mWechatPayTxt.setDrawables(R.drawable.vip_icon_wechat, 0, R.drawable.ic_check_normal, 0);
        mAlipayTxt.setDrawables(R.drawable.vip_icon_alipay, 0, R.drawable.ic_check_blue_select, 0);
    }

    @Override
    @OnClick(R.id.back_img)
    public void onBackImgClick() {
        finishIfAlive();
    }

    @OnClick(R.id.action_right_txt)
    public void onConfirmClick() {
        // Payment is blocked with a hint toast until the protocol box is checked.
        if (!mProtocolCheckBox.isChecked()) {
            showToast(R.string.vip_protocol_txt);
            return;
        }
        if (goodsView == null) {
            return;
        }
        ProductBean product = goodsView.getSelectProduct();
        if (product != null) {
            // Opens the payment screen with the channel, the selected product id and 1001 as the
            // last argument, then reports the product's vip_type under id -110.
            PingPlusPayActivity.start(VipCenterActivity.this,
                    payWithAlipay ? "alipay" : "wx", product.product_id, 1001);
            EventReporter.reportClickWithPosition(VipCenterActivity.this, -110L, getVipStatisticsType(),
                    EventReporter.toJsonPair("click", product.vip_type));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        ButterKnife.bind(this);
        // Registration here is paired with unregistration in onDestroy, so the event handlers
        // below run only while the screen exists.
        RxBus.getInstance().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        Logger.debug("vip pay result=" + event.status + " desc=" + event.desc);
        // On success the refresh goes through DelayedRunner and then back to the UI thread; any
        // other status shows the event's description as a toast.
        if (StringUtils.isEqual(event.status, "success")) {
            (new DelayedRunner()).execute(this::postRefreshVipState);
        } else {
            showToast(event.desc);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is reported on every resume, not only the first, together with a delayed
        // exposure dispatch.
        EventReporter.reportPageView(this, -100L, getVipStatisticsType());
        scheduleExposure();
    }

    @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
    public void onVipChangeEvent(VipChangeEvent event) {
        // Rebuilds the layout for the new membership state but keeps the loaded goods, so no new
        // request is made.
        refreshVipState(false);
    }

    @OnClick(R.id.vip_privacy_txt)
    public void onVipPrivacyClick() {
        AdClickHandler.openUrl(this, ApiConfig.getVipPrivacyUrl());
    }

    @OnClick(R.id.vip_service_txt)
    public void onVipServiceClick() {
        AdClickHandler.openUrl(this, ApiConfig.getVipServiceUrl());
    }

    @OnClick(R.id.pay_wechat_txt)
    public void onWechatPayClick() {
        payWithAlipay = false;
        // This mirrors onAliPayClick, but the selected mark drawable differs between the two
        // channels.
        mWechatPayTxt.setDrawables(R.drawable.vip_icon_wechat, 0, R.drawable.ic_check_select, 0);
        mAlipayTxt.setDrawables(R.drawable.vip_icon_alipay, 0, R.drawable.ic_check_normal, 0);
    }

    /**
     * Handles clicks on one privilege item; the index is fixed when initViews creates it.
     */
    private final class PrivilegeTabClickListener implements View.OnClickListener {

        private final int position;

        public PrivilegeTabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while no privilege is active, and clicking the item already
            // selected does nothing, so it is not reported again.
            if (selectedPrivilegeIndex == -1) {
                return;
            }
            if (selectedPrivilegeIndex != position) {
                selectedPrivilegeIndex = position;
                selectPrivilege(position, false);
            }
        }
    }
}
