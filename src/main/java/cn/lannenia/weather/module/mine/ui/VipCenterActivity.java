/*
 * Runs the VIP purchase page. onCreate binds the views, lays out the toolbar under the status bar,
 * shows the member status from stored preferences, and asks the presenter for products.
 * showVipGoods puts the first product on a recommended card and the rest in a three-column list.
 * Exactly one of the two is selected at a time, and the selection drives the confirm button's
 * price. Confirming starts PingPlusPayActivity with the chosen product id and pay method. On a
 * "success" result, the status is refreshed and VipOpenDialog is shown.
 */
package cn.lannenia.weather.module.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.component.widget.CompoundTextView;
import cn.ralvitor.baselib.component.widget.ObservableScrollView;
import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.UserManager;
import cn.lannenia.weather.common.utils.NumberUtils;
import cn.lannenia.weather.module.mine.component.VipOpenDialog;
import cn.lannenia.weather.module.mine.component.adapter.VipGoodsAdapter;
import cn.lannenia.weather.module.mine.model.bean.ProductBean;
import cn.lannenia.weather.statistics.StatisticsReporter;
import cn.lannenia.wlweather.presenter.VipCenterPresenter;
import cn.lannenia.wlweather.statusbar.StatusBarHelper;
import cn.lannenia.wlweather.task.TaskRunner;
import cn.lannenia.wlweather.typeface.TypefaceHelper;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.DensityUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.SpHelper;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.VipCenterView;

import java.util.List;

/**
 * vip中心
 */
public class VipCenterActivity extends BaseActivity<VipCenterPresenter, VipCenterView> implements VipCenterView {

    @BindView(R.id.toolbar_layout)
    RelativeLayout mToolbarLayout;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    @BindView(R.id.vip_status_img)
    ImageView mVipStatusImg;
    @BindView(R.id.vip_open_txt)
    TextView mVipOpenTxt;
    @BindView(R.id.vip_status_txt)
    CompoundTextView mVipStatusTxt;
    @BindView(R.id.vip_subtitle_txt)
    TextView mVipSubtitleTxt;
    @BindView(R.id.goods_rec_layout)
    ConstraintLayout mGoodsRecLayout;
    @BindView(R.id.goods_title_txt)
    TextView mGoodsTitleTxt;
    @BindView(R.id.goods_unit_txt)
    TextView mGoodsUnitTxt;
    @BindView(R.id.goods_price_txt)
    TextView mGoodsPriceTxt;
    @BindView(R.id.goods_promotion_txt)
    TextView mGoodsPromotionTxt;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.pay_method_txt)
    CompoundTextView mPayMethodTxt;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.vip_goods_layout)
    LinearLayout mVipGoodsLayout;

    /**
     * The recommended product, which is the first element of the loaded list; it stays null until
     * a non-empty list arrives.
     */
    private ProductBean selectedProduct;
    /**
     * Starts false, so the default pay method is WeChat ("wx").
     */
    private boolean payByAlipay;

    //vip商品列表adapter
    private VipGoodsAdapter mAdapter;

    @Override
    protected Class<VipCenterPresenter> getPresenterClass() {
        return VipCenterPresenter.class;
    }

    @Override
    protected Class<VipCenterView> getViewClass() {
        return VipCenterView.class;
    }

    private void loadVipGoods() {
        // The product list comes back through the VipCenterView method showVipGoods, which this
        // activity implements.
        mPresenter.getVipGoodsData();
    }

    private void initViews() {
        //系统状态栏和界面重叠问题
        StatusBarHelper.setupStatusBar(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVipStatusTxt.getLayoutParams();
        // The toolbar is padded by the status bar height, and the status text is pushed down by
        // 136px plus the same height, so it stays below the toolbar.
        mToolbarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_len_136px) + ScreenUtils.getStatusBarHeight(this);
        mGoodsUnitTxt.setTypeface(TypefaceHelper.getTypeface(this));
        mGoodsPriceTxt.setTypeface(TypefaceHelper.getTypeface(this));

        refreshVipStatus();
        //vip套餐列表
        mAdapter = new VipGoodsAdapter();
        //选择vip套餐
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.setSelectedPosition(position);
            mGoodsRecLayout.setSelected(false);
            updateConfirmButton(mAdapter.getItem(position));
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        //背景渐变
        mScrollView.setOnScrollListener((l, t, oldl, oldt) -> updateToolbarAlpha(t, DensityUtils.getInstance().getScreenHeight() / 10));

        // Scroll offset 0 gives alpha 0, so the toolbar background starts fully transparent.
        updateToolbarAlpha(0, DensityUtils.getInstance().getScreenHeight() / 10);
    }

    private void refreshVipStatusAsync() {
        // This can be called from the TaskRunner after payment, so the view updates are posted to
        // the main thread.
        runOnUiThread(this::refreshVipStatus);
    }

    private void updateConfirmButton(ProductBean item) {
        // A null product leaves the button text unchanged.
        if (item != null) {
            mConfirmBtn.setText(getString(R.string.vip_open_price, item.getFormatPrice()));
        }
    }

    public static void startVipCenter(Context activity) {
        Intent intent = new Intent(activity, VipCenterActivity.class);
        activity.startActivity(intent);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must be bound before initViews, and the adapter must exist
        // before products can arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        ButterKnife.bind(this);
        initViews();
        loadVipGoods();
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the payment screen.
        StatisticsReporter.reportPageView(this, -11L, 5);
    }

    /**
     * Example: with a 2000 px screen, maxDistance is 200, so top 50 gives 50 × 255 / 200 = 63.75,
     * truncated to 63; top 200 or more gives 255. mutate keeps the alpha change from reaching
     * other users of the same drawable.
     */
    final void updateToolbarAlpha(int top, int maxDistance) {
        if (top < DensityUtils.getInstance().getScreenHeight() / 10) {
            int alpha = Math.min((int) (top * 255f / maxDistance), 255);
            mToolbarLayout.getBackground().mutate().setAlpha(alpha);
        } else {
            mToolbarLayout.getBackground().mutate().setAlpha(255);
        }
    }

    private void refreshVipStatus() {
        boolean isVip = UserManager.getInstance().isVip();
        // The expiry defaults to 0 when none is stored, and the forever flag counts only when it
        // is stored as 1.
        String endDate = DateUtils.format(SpHelper.getLong("pref_vip_expire_date", 0L), "yyyy.MM.dd");
        boolean isForever = SpHelper.getInt("pref_vip_forever", 0) == 1;

        mVipStatusImg.setImageResource(isVip ? R.drawable.vip_img_bg_gold : R.drawable.vip_img_bg_grey);
        // Lifetime members get no open or renew link; others see "continue" if already VIP and
        // "open" if not.
        if (isForever) {
            mVipOpenTxt.setVisibility(View.GONE);
        } else {
            mVipOpenTxt.setVisibility(View.VISIBLE);
            mVipOpenTxt.setText(isVip ? R.string.vip_continue : R.string.vip_open);
        }
        mVipStatusTxt.setLeftDrawable(isVip ? R.drawable.setting_vip_gold_icon : R.drawable.setting_vip_grey_icon);
        mVipStatusTxt.setText(isVip ? R.string.vip_your_are_vip : R.string.vip_your_are_not);
        mVipStatusTxt.setTextColor(ContextCompat.getColor(this, isVip ? R.color.color_A16710 : R.color.color_666666));


        // Three cases: a lifetime VIP sees the forever text, any other VIP sees the expiry date,
        // and a non-VIP sees the ad-free pitch.
        mVipSubtitleTxt.setText(isVip ? (isForever ? getString(R.string.vip_forever_time) : getString(R.string.vip_expire_date, endDate)) : getString(R.string.vip_open_no_ad));
        mVipSubtitleTxt.setTextColor(ContextCompat.getColor(this, isVip ? R.color.color_A16710 : R.color.color_666666));
    }

    @OnClick(2131297192)
    void onBackClick() {
        onBackPressed();
    }

    //点击推荐商品
    @OnClick(R.id.goods_rec_layout)
    void onGoodsRecClick() {
        // Clearing the list selection with -1 and showing the recommended price restores the card
        // as the only choice.
        mGoodsRecLayout.setSelected(true);
        mAdapter.setSelectedPosition(-1);
        updateConfirmButton(selectedProduct);
    }

    @OnClick(R.id.pay_method_txt)
    void onPayMethodClick() {
        // Each tap flips between Alipay and WeChat and updates the label and icon to match.
        payByAlipay = !payByAlipay;
        mPayMethodTxt.setText(payByAlipay ? R.string.vip_pay_method_alipay : R.string.vip_pay_method_wechat);
        mPayMethodTxt.setRightDrawable(payByAlipay ? R.drawable.vip_icon_alipay : R.drawable.vip_icon_wechat);
    }

    @OnClick({R.id.confirm_btn, R.id.vip_open_txt})
    void onConfirmClick() {
        // Defaults to the recommended product's id, or -1 when no products have loaded.
        long productId = selectedProduct != null ? selectedProduct.product_id : -1;
        //选中推荐商品则传推荐商品上的商品id
        if (!mGoodsRecLayout.isSelected()) {
            // Adapter index 0 holds the second product from the loaded list, because the first one
            // sits on the recommended card.
            int index = mAdapter.getSelectedPosition();
            if (index >= 0) {
                ProductBean selectedBean = mAdapter.getItem(index);
                productId = selectedBean != null ? selectedBean.product_id : -1;
            }
        }
        //当前支付方式
        String payMethod = payByAlipay ? "alipay" : "wx";
        // The result comes back to onActivityResult under PAY_REQUEST_CODE.
        PingPlusPayActivity.start(this, payMethod, productId, PAY_REQUEST_CODE);
        StatisticsReporter.reportClick((Context) this, -12L, 5);
    }

    private static final int PAY_REQUEST_CODE = 1001;

    @Override
    public void showVipGoods(List<ProductBean> list) {
        // A null or empty list hides the whole product section.
        if (list != null && !list.isEmpty()) {
            mVipGoodsLayout.setVisibility(View.VISIBLE);
            selectedProduct = list.get(0);
            // Price is in hundredths; 1800 becomes 18.0 before NumberUtils formats it.
            mGoodsPriceTxt.setText(NumberUtils.format(selectedProduct.price / 100f));
            mGoodsTitleTxt.setText(selectedProduct.name);
            // The recommended card starts selected, so confirming without touching anything buys
            // the first product.
            mGoodsRecLayout.setSelected(true);
            mGoodsPromotionTxt.setText(selectedProduct.desc);
            // With a single product the adapter is left as it was, and only the card shows.
            if (list.size() > 1) {
                //remove第一个
                mAdapter.replaceData(list.subList(1, list.size()));
            }
            updateConfirmButton(selectedProduct);
            mVipOpenTxt.setVisibility(View.VISIBLE);
            mConfirmBtn.setVisibility(View.VISIBLE);
        } else {
            mVipGoodsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the outcome is read from the payStatus extra, and a null
        // intent is ignored.
        if (requestCode == PAY_REQUEST_CODE && data != null) {
            String payStatus = data.getStringExtra("payStatus");
            String payDesc = data.getStringExtra("payDesc");
            Logger.d("vip pay result=" + payStatus + " desc=" + payDesc);
            if (StringUtils.equals(payStatus, "success")) {
                // The refresh is queued through TaskRunner and then posted back to the main
                // thread, while the success dialog shows immediately.
                new TaskRunner().execute(this::refreshVipStatusAsync);
                new VipOpenDialog(this).show();
            } else {
                // For any status other than "success", the payDesc text is shown as a toast.
                showToast(payDesc);
            }
        }
    }
}
