/*
 * Shows the VIP membership page: a status header, purchasable goods, a payment method choice,
 * privilege tabs and, for non-VIP users, a picture banner, with data delivered by VipPresenter
 * through the VipView callbacks showVipGoods and showPictureBanner. The root view is inflated once
 * and reused, and binding plus RxBus registration happen only on that first inflate; the
 * unregister call is in onDestroy. refreshVipState lays out the page from the CityManager VIP flag
 * and stored prefs, and moves one shared goodsView between the top and bottom containers. A
 * purchase starts in onConfirmClick with the product selected in goodsView and the chosen payment
 * channel; the result comes back as a PaySuccessEvent on the bus, and on success the page
 * refreshes after a delay.
 */
package cn.lannenia.weather.module.vip.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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

import cn.ralvitor.banner.WeBanner;
import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.common.widget.WeCommonNavigator;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.main.model.bean.PictureBannerBean;
import cn.lannenia.weather.module.mine.model.bean.ProductBean;
import cn.lannenia.weather.module.mine.model.event.VipChangeEvent;
import cn.lannenia.weather.module.mine.ui.PingPlusPayActivity;
import cn.lannenia.weather.module.vip.component.adapter.VipPictureAdapter;
import cn.lannenia.weather.module.vip.component.widget.VipFunctionView;
import cn.lannenia.weather.module.vip.component.widget.VipGoodsView;
import cn.lannenia.weather.module.vip.model.event.PaySuccessEvent;
import cn.lannenia.weather.statistics.WeAdConstraintLayout;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.weather.statistics.ExposureTracker;
import cn.lannenia.wlweather.annotation.EventSubscribe;
import cn.lannenia.wlweather.banner.BannerTransformer;
import cn.lannenia.wlweather.presenter.VipPresenter;
import cn.lannenia.wlweather.task.DelayedRunner;
import cn.lannenia.wlweather.thread.ThreadMode;
import cn.lannenia.wlweather.view.VipView;
import cn.lannenia.wlweather.base.BaseMvpFragment;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.PrefUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.utils.DateUtils;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class VipFragment extends BaseMvpFragment<VipPresenter, VipView> implements VipView {
    /**
     * Cached across onCreateView calls so the whole page, its bound fields and its bus
     * registration survive view recreation.
     */
    private View rootView;

    @BindView(R.id.action_bar_layout)
    ConstraintLayout mActionBarLayout;
    @BindView(R.id.detail_subtitle_txt)
    TextView mDetailSubtitleTxt;
    @BindView(R.id.detail_title_txt)
    TextView mDetailTitleTxt;
    @BindView(R.id.pay_method_layout)
    ConstraintLayout mPayMethodLayout;
    @BindView(R.id.action_left_txt)
    TextView mActionLeftTxt;
    @BindView(R.id.action_right_txt)
    TextView mActionRightTxt;
    @BindView(R.id.bottom_container_layout)
    FrameLayout mBottomContainerLayout;
    @BindView(R.id.normal_user_layout)
    LinearLayout mNormalUserLayout;
    @BindView(R.id.pay_alipay_txt)
    CompoundTextView mAlipayTxt;
    @BindView(R.id.pay_wechat_txt)
    CompoundTextView mWechatPayTxt;
    @BindView(R.id.picture_stub)
    ViewStub mPictureViewStub;
    @BindView(R.id.privilege_detail_sv)
    ScrollView mPrivilegeDetailSv;
    @BindView(R.id.privilege_left_img)
    ImageView mPrivilegeLeftImg;
    @BindView(R.id.privilege_right_img)
    ImageView mPrivilegeRightImg;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    @BindView(R.id.vip_title_txt)
    TextView mToolbarTitleTxt;
    @BindView(R.id.vip_privilege_layout)
    WeAdConstraintLayout mVipPrivilegeLayout;
    @BindView(R.id.vip_status_layout)
    View mVipStatusLayout;
    @BindView(R.id.vip_status_txt)
    CompoundTextView mVipStatusTxt;
    @BindView(R.id.vip_subtitle_txt)
    TextView mVipSubtitleTxt;
    @BindView(R.id.weather_vip_layout)
    LinearLayout mWeatherVipLayout;
    @BindView(R.id.top_container_layout)
    FrameLayout mTopContainerLayout;
    @BindArray(R.array.vip_privilege_desc)
    String[] mPrivilegeDescArray;
    @BindArray(R.array.vip_privilege_text)
    String[] mPrivilegeTitleArray;
    @BindViews({R.id.no_ad_txt, R.id.raining_notice_txt, R.id.family_message_txt})
    List<TextView> mPrivilegeTxtArray;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    /**
     * Created lazily by refreshVipState and reused afterwards; it stays null until the first
     * refresh with an attached activity, which is why onConfirmClick and showVipGoods check it.
     */
    private VipGoodsView goodsView;
    private FragmentContainerHelper indicatorHelper;

    private boolean hasReportedExposure;//广告位是否上报过曝光
    private boolean isForeverVip;//是否是永久vip
    /**
     * Defaults to false, so the "wx" channel is used until onAliPayClick runs.
     */
    private boolean isAliPaySelected;//是否选择支付宝付款
    /**
     * -1 means the first tab is shown and TabClickListener ignores button clicks; switching to tab
     * 1 sets it to 0.
     */
    private int selectedPrivilegeIndex = -1;//选中的特权按钮

    @Override
    protected Class<VipPresenter> getPresenterClass() {
        return VipPresenter.class;
    }

    @Override
    protected Class<VipView> getViewClass() {
        return VipView.class;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the cached view may still sit in an old parent; it is detached there
        // because a view can have only one parent and adding it again would throw.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_vip, container, false);
            ButterKnife.bind(this, rootView);
            // Registered only with the first inflate and unregistered in onDestroy rather than
            // onDestroyView, matching the lifetime of the cached root view.
            RxBus.getInstance().register(this);
            initViews();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    private void initViews() {
        // Needs an attached activity for the navigator, drawables and the first refresh; without
        // one the views stay unconfigured.
        if (getActivity() == null) return;
        ((ConstraintLayout.LayoutParams) mToolbarTitleTxt.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());

        // The first-time refresh places goodsView in the container for the user's state and starts
        // the goods request (and, for non-VIP users, the banner stub inflation).
        refreshVipState(true);//更新vip状态
        indicatorHelper = new FragmentContainerHelper();//权益指示器
        WeCommonNavigator commonNavigator = new WeCommonNavigator(getActivity());
        // Tab titles come from the vip_privilege_tab array, and a tab click is routed to
        // onPrivilegeTabSelected, which also moves the indicator.
        commonNavigator.setTextSize(15).setTitles(Arrays.asList(getResources().getStringArray(R.array.vip_privilege_tab))).setTypeface2(Typeface.DEFAULT_BOLD)
                .setIndicatorMode(2).setOnItemClickListener(index -> this.onPrivilegeTabSelected(index))
                .setIndicatorDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.vip_indicator_icon)).initAdapter();
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        // Attaching lets indicatorHelper.handlePageSelected, called from onPrivilegeTabSelected,
        // drive the indicator's selection.
        indicatorHelper.attachMagicIndicator(mMagicIndicator);//绑定指示器

        // Each button's listener keeps its list position, and that same index selects titles,
        // descriptions and images in selectPrivilege.
        for (int i = 0; i < mPrivilegeTxtArray.size(); i++) {//权益tab初始化
            mPrivilegeTxtArray.get(i).setOnClickListener(new TabClickListener(i));
        }
        // The arguments depend on VIP state, using the same 9/10 split as getStatisticMd.
        if (CityManager.getInstance().isVip()) {
            mVipPrivilegeLayout.prepare(-1010L, 10, 0);
        } else {
            mVipPrivilegeLayout.prepare(-101L, 9, 0);
        }
        //滑动监听
        mScrollView.setOnScrollListener(new VipScrollListener(this));
    }

    @Override
    public void onPageShow() {
        // Forever VIPs show no goods, so nothing is fetched for them; otherwise goods are
        // requested on each page show until showVipGoods has accepted a list and set isDataLoaded.
        if (!isForeverVip && !isDataLoaded) {
            presenter.getVipGoodsData();
        }
    }

    /**
     * 付款成功后刷新vip状态
     */
    private void refreshAfterPaySuccess() {
        // View updates must run on the UI thread, so the refresh is posted there; it is skipped if
        // the fragment is detached.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> refreshVipState(false));
    }

    /**
     * 切换权益tab
     *
     * @param position tab索引
     */
    private void onPrivilegeTabSelected(int position) {
        // Position 0 shows the overview layouts and any other position shows the detail scroll
        // view; INVISIBLE keeps each hidden area's layout space.
        mNormalUserLayout.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        mWeatherVipLayout.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        mPrivilegeDetailSv.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        //统计 vip权益页面
        if (!CityManager.getInstance().isVip()) {
            EventReporter.reportClickSimple(
                    getActivity(),
                    position == 0 ? -102L : -103L,
                    9);
        } else {
            EventReporter.reportClickSimple(
                    getActivity(),
                    position == 0 ? -1020L : -1030L,
                    10);
        }
        // Position 1 gives index 0, so the first privilege is selected and its buttons accept
        // clicks; position 0 gives -1, which deselects every button. isInit true keeps this from
        // being reported as a button click.
        selectedPrivilegeIndex = position == 1 ? 0 : -1;
        selectPrivilege(selectedPrivilegeIndex, true);
        indicatorHelper.handlePageSelected(position);
    }

    /**
     * 更新页面显示的价格信息
     *
     * @param data 商品信息
     */
    private void updatePriceText(ProductBean data) {
        // A null product, such as when nothing is selected yet, leaves the current texts as they
        // are.
        if (data == null) return;
        // Without a server description, the left text falls back to the formatted saved amount.
        if (StringUtils.isEmpty(data.button_left_desc)) {
            mActionLeftTxt.setText(getString(R.string.vip_saved_price, data.getFormatSavedPrice()));
        } else {
            mActionLeftTxt.setText(data.button_left_desc);
        }
        // The right label uses the renew wording for VIPs and the open wording otherwise, filled
        // with the formatted price.
        mActionRightTxt.setText(getString(CityManager.getInstance().isVip() ? R.string.vip_continue_price : R.string.vip_open_price, data.getFormatPrice()));
    }

    /**
     * 非vip用户返回9，vip用户返回10
     */
    private int getStatisticMd() {
        return CityManager.getInstance().isVip() ? 10 : 9;
    }

    /**
     * 选择支付宝付款
     */
    @OnClick(R.id.pay_alipay_txt)
    public void onAliPayClick() {
        isAliPaySelected = true;
        mWechatPayTxt.setDrawables(R.drawable.vip_icon_wechat, 0, R.drawable.ic_check_normal, 0);
        mAlipayTxt.setDrawables(R.drawable.vip_icon_alipay, 0, R.drawable.ic_check_blue_select, 0);
    }

    /**
     * 选择微信付款
     */
    @OnClick(R.id.pay_wechat_txt)
    public void onWechatPayClick() {
        isAliPaySelected = false;
        mWechatPayTxt.setDrawables(R.drawable.vip_icon_wechat, 0, R.drawable.ic_check_select, 0);
        mAlipayTxt.setDrawables(R.drawable.vip_icon_alipay, 0, R.drawable.ic_check_normal, 0);
    }
    /**
     * 点击购买
     */
    @OnClick(R.id.confirm_btn)
    public void onConfirmClick() {
        // No goods view means no selectable product; a null selection below also does nothing.
        if (goodsView == null) return;
        ProductBean data = goodsView.getSelectProduct();
        if (data != null) {
            // The selected payment toggle becomes the channel string handed to
            // PingPlusPayActivity.
            String payMethod = isAliPaySelected ? "alipay" : "wx";
            PingPlusPayActivity.start(getActivity(), payMethod, data.product_id, 1001);
            // The click is reported with the product's vip_type and the 9/10 value from
            // getStatisticMd.
            EventReporter.reportClickWithPosition(getContext(), -110L, getStatisticMd(), EventReporter.toJsonPair("click", data.vip_type));
        }
    }

    @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
    public void onVipChangeEvent(VipChangeEvent event) {
        // A VIP change posted on the bus rebuilds the page without refetching goods or inflating
        // the banner, since isFirst is false.
        refreshVipState(false);
    }

    @EventSubscribe(thread = ThreadMode.MAIN_THREAD)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        if (getActivity() == null) return;

        Logger.debug("vip pay result=" + event.status + " desc=" + event.desc);
        // Only the exact status "success" triggers a refresh; any other status shows the event's
        // description as a toast.
        if (StringUtils.isEqual(event.status, "success")) {
            // The refresh is run through DelayedRunner, and refreshAfterPaySuccess then posts it
            // to the UI thread.
            new DelayedRunner().execute(this::refreshAfterPaySuccess);
        } else {
            showToast(event.desc);
        }

    }

    @Override
    public void showVipGoods(List<ProductBean> list) {
        // isDataLoaded is set only when a list is actually applied, so onPageShow keeps requesting
        // goods if an earlier delivery was dropped.
        if (goodsView != null && list != null) {
            isDataLoaded = true;
            goodsView.setVipGoodsData(list);
            // The listener keeps the action bar prices in step with whichever product the user
            // selects.
            goodsView.setOnGoodsSelectListener(data -> this.updatePriceText(data));
            // The first product's price is shown right away; an empty list leaves the previous
            // text.
            if (!list.isEmpty()) updatePriceText(list.get(0));
        }
    }

    @Override
    public void showPictureBanner(List<PictureBannerBean> list) {
        // The banner only exists after the picture stub has been inflated, which happens for
        // non-VIP users on the first refresh.
        if (!isViewAlive()) return;
        WeBanner pictureBanner = rootView.findViewById(R.id.picture_banner);
        if (null != pictureBanner) {
            pictureBanner.setPageTransformer(BannerTransformer.Default);
            pictureBanner.setIsClipChildrenMode(false);
            // Each page's RecyclerView gets a PictureLayoutManager and a VipPictureAdapter over
            // that page bean's imageRes.
            pictureBanner.loadImage((banner, data, itemView, position) -> {
                PictureBannerBean bean = (PictureBannerBean) data;
                RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new PictureLayoutManager(VipFragment.this, getActivity(), 3));
                recyclerView.setAdapter(new VipPictureAdapter(bean.imageRes));
            });
            // Data is set after the page loader, so every page built from list uses it.
            pictureBanner.setBannerData(R.layout.layout_banner_picture, list);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view report and exposure check run only once per fragment instance, the first time
        // it becomes visible.
        if (isVisibleToUser && !hasReportedExposure) {
            EventReporter.reportView(getActivity(), -100L, getStatisticMd());
            reportExposure();
            hasReportedExposure = true;
        }
    }

    /**
     * 广告位曝光
     */
    final void reportExposure() {
        // After 700 ms, exposure is checked against the range from 0 to the screen height for the
        // privilege layout and, if it exists, goodsView.
        postDelayed(() -> {
            ExposureTracker.dispatchExposure(mVipPrivilegeLayout, 0, DensityUtils.getInstance().getScreenHeight());
            if (goodsView != null) {
                ExposureTracker.dispatchExposure(goodsView, 0, DensityUtils.getInstance().getScreenHeight());
            }
        }, 700L);
    }

    /**
     * 选中tab点击监听
     */
    private final class TabClickListener implements View.OnClickListener {
        /**
         * Position of this button in mPrivilegeTxtArray, fixed when initViews builds the
         * listeners.
         */
        private final int index;

        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // Ignored on the overview tab (index -1); clicking the button that is already selected
            // also does nothing, so it is not reported twice.
            if (selectedPrivilegeIndex == -1) return;
            if (selectedPrivilegeIndex != index) {
                selectedPrivilegeIndex = index;
                VipFragment.this.selectPrivilege(index, false);
            }
        }
    }

    /**
     * 选中权益
     *
     * @param index  权益索引
     * @param isInit 是否首次选择
     */
    private void selectPrivilege(int index, boolean isInit) {
        // Exactly one button is marked selected when index is in range, and none for -1.
        for (int i = 0; i < mPrivilegeTxtArray.size(); i++) {
            mPrivilegeTxtArray.get(i).setSelected(i == index ? true : false);
        }
        // The bounds checks skip -1 and guard against text arrays shorter than the button list.
        if (index >= 0 && index < mPrivilegeTitleArray.length) {
            mDetailTitleTxt.setText(mPrivilegeTitleArray[index]);
        }
        if (index >= 0 && index < mPrivilegeDescArray.length) {
            mDetailSubtitleTxt.setText(mPrivilegeDescArray[index]);
        }

        // Both images are made visible first because index 1 hides the right one; without this,
        // going from index 1 to 2 would leave it hidden.
        mPrivilegeLeftImg.setVisibility(View.VISIBLE);
        mPrivilegeRightImg.setVisibility(View.VISIBLE);
        if (index == 0) {
            mPrivilegeLeftImg.setImageResource(R.drawable.vip_no_ad_icon_1);
            mPrivilegeRightImg.setImageResource(R.drawable.vip_no_ad_icon_2);
        } else if (index == 1) {
            mPrivilegeLeftImg.setImageResource(R.drawable.vip_raining_icon_1);
            mPrivilegeRightImg.setVisibility(View.GONE);
        } else if (index == 2) {
            mPrivilegeLeftImg.setImageResource(R.drawable.vip_sms_icon_1);
            mPrivilegeRightImg.setImageResource(R.drawable.vip_sms_icon_2);
        }
        // Only user clicks are reported, with a 1-based position: index 2 is sent as "3", using
        // the VIP or non-VIP values.
        if (!isInit) {
            if (!CityManager.getInstance().isVip()) {
                EventReporter.reportClickWithPosition(getActivity(),
                        -104L, 9, EventReporter.toJsonPair("click", String.valueOf(index + 1)));
            } else {
                EventReporter.reportClickWithPosition(getActivity(),
                        -1040L, 10, EventReporter.toJsonPair("click", String.valueOf(index + 1)));
            }
        }
    }

    /**
     * 刷新vip状态
     */
    private void refreshVipState(boolean isFirst) {
        // Returns early without a context for strings, colors and the new goods or function views.
        if (getActivity() == null) return;
        boolean isVip = CityManager.getInstance().isVip();
        // The expiry date and forever flag come from prefs, with defaults of 0 and not forever.
        long vipExpireDate = PrefUtils.getLong("pref_vip_expire_date", 0L);
        boolean isForever = PrefUtils.getInt("pref_vip_forever", 0) == 1;
        String expireDate = DateUtils.format(vipExpireDate, "yyyy.MM.dd");
        mVipStatusLayout.setBackgroundResource(isVip ? R.drawable.setting_img_vip_gold : R.drawable.setting_img_vip_grey);
        mVipStatusTxt.setLeftDrawable(isVip ? R.drawable.setting_vip_gold_icon : R.drawable.setting_vip_grey_icon);
        mVipStatusTxt.setText(isVip ? R.string.vip_your_are_vip : R.string.vip_your_are_not);
        mVipStatusTxt.setTextColor(ContextCompat.getColor(getActivity(), isVip ? R.color.color_A16710 : R.color.color_666666));
        // Forever VIPs get the forever text, other VIPs get the expiry date formatted as
        // yyyy.MM.dd, and non-VIP users get the no-ad prompt.
        mVipSubtitleTxt.setText(isVip ? isForever ? getString(R.string.vip_forever_time) : getString(R.string.vip_expire_date, expireDate) : getString(R.string.vip_open_no_ad));
        mVipSubtitleTxt.setTextColor(ContextCompat.getColor(getActivity(), isVip ? R.color.color_A16710 : R.color.color_666666));

        //清空原有数据
        mBottomContainerLayout.removeAllViews();
        mTopContainerLayout.removeAllViews();
        // Visibilities are reset before the branch below, so a change of state does not keep them
        // hidden from an earlier forever-VIP layout.
        mPayMethodLayout.setVisibility(View.VISIBLE);
        mActionBarLayout.setVisibility(View.VISIBLE);

        // Read by onPageShow to stop goods requests for forever VIPs.
        isForeverVip = isVip && isForever;
        if (isVip) {
            // Forever VIPs get no purchase UI, and the scroll view's bottom margin is removed to
            // fill the freed space.
            if (isForever) {
                mPayMethodLayout.setVisibility(View.GONE);
                mActionBarLayout.setVisibility(View.GONE);
                mTopContainerLayout.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams) mScrollView.getLayoutParams()).bottomMargin = 0;
            } else {//显示商品列表
                // goodsView is reused after the first refresh, and its current selection re-prices
                // the action bar, since the VIP state changes the wording.
                if (goodsView == null) {
                    goodsView = new VipGoodsView(getActivity());
                } else {
                    updatePriceText(goodsView.getSelectProduct());
                }
                mTopContainerLayout.setVisibility(View.VISIBLE);
                mTopContainerLayout.addView(goodsView);
                // Goods are requested only on the first refresh; later refreshes keep the goods
                // data already in goodsView.
                if (isFirst) presenter.getVipGoodsData();
            }
            // VIPs never see the picture banner area.
            mPictureViewStub.setVisibility(View.GONE);
            mBottomContainerLayout.addView(new VipFunctionView(getActivity()));

        } else {//普通用户显示商品列表
            // Non-VIP users get the goods in the bottom container and nothing in the top one.
            mTopContainerLayout.setVisibility(View.GONE);

            if (goodsView == null) {
                goodsView = new VipGoodsView(getActivity());
            } else {
                updatePriceText(goodsView.getSelectProduct());
            }
            mBottomContainerLayout.setVisibility(View.VISIBLE);
            mBottomContainerLayout.addView(goodsView);
            if (isFirst) {
                // The stub has a parent only until it is inflated, so it is inflated at most once;
                // the banner request fires from the inflate listener, so showPictureBanner can
                // find picture_banner.
                if (mPictureViewStub.getParent() != null) {
                    mPictureViewStub.setOnInflateListener((s, layoutResource) -> presenter.getPictureBannerData());
                    mPictureViewStub.inflate();
                }
                // Goods are requested alongside the banner on the first refresh only.
                presenter.getVipGoodsData();
            }
        }
    }
}
