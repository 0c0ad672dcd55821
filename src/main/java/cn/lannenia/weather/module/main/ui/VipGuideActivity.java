/*
 * Shows the VIP purchase guide screen. onCreate asks VipPresenter for goods, and its showVipGoods
 * callback fills up to two product rows and stores the list. Tapping a row starts
 * PingPlusPayActivity for a result, passing that product's id and the selected pay type. The pay
 * type starts as "wx" and the pay-method text toggles it to "alipay". onActivityResult reads
 * payStatus and payDesc. On "success" it runs showOpenSuccessView, through DelayedRunner and then
 * the UI thread, which turns the page into a confirmation. The row handlers share productList and
 * isAlipaySelected with these callbacks, and they do nothing until enough products have arrived.
 */
package cn.lannenia.weather.module.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.CityManager;
import cn.lannenia.weather.module.mine.model.bean.ProductBean;
import cn.lannenia.weather.module.mine.ui.PingPlusPayActivity;
import cn.lannenia.weather.statistics.EventReporter;
import cn.lannenia.wlweather.statusbar.StatusBarUtils;
import cn.lannenia.wlweather.task.DelayedRunner;
import cn.lannenia.wlweather.presenter2.VipPresenter;
import cn.lannenia.wlweather.utils.ScreenUtils;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.lannenia.wlweather.view.VipGuideView;

import java.util.List;

/**
 * 会员开通引导页
 */
public class VipGuideActivity extends BaseActivity<VipPresenter, VipGuideView> implements VipGuideView {
    /**
     * Lets onActivityResult tell results from the pay screen apart from any others.
     */
    private static final int REQUEST_CODE_VIP_PAY = 1001;

    @BindView(R.id.close_img)
    ImageView mCloseImg;
    @BindView(R.id.guide_title_txt)
    TextView mGuideTitleTxt;
    @BindView(R.id.guide_subtitle_txt)
    TextView mGuideSubtitleTxt;
    @BindView(R.id.pay_method_txt)
    TextView mPayMethodTxt;
    @BindView(R.id.first_arrow_img)
    ImageView mFistArrowImg;
    @BindViews({R.id.first_goods_layout, R.id.second_goods_layout})
    List<ConstraintLayout> mGoodsLayoutList;
    @BindViews({R.id.first_goods_txt, R.id.second_goods_txt})
    List<TextView> mGoodsTxtList;

    /**
     * Starts false, so the first payment uses "wx"; each tap on the pay-method text flips it.
     */
    private boolean isAlipaySelected;
    /**
     * Stays null until showVipGoods receives a non-empty list; the click handlers check its size
     * before indexing.
     */
    private List<ProductBean> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_guide);
        ButterKnife.bind(this);
        // Besides the status bar margin, initStatusBar reports the page view to EventReporter.
        initStatusBar();

        loadVipGoods();
    }

    private void initStatusBar() {
        StatusBarUtils.setTranslucentStatusBar(this);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mCloseImg.getLayoutParams();
        // Pushes the close button below the translucent status bar.
        params.topMargin = ScreenUtils.getStatusBarHeight(this);
        EventReporter.reportView(this, -14L, 5);
    }

    private void loadVipGoods() {
        presenter.getVipGoodsData();
    }

    @OnClick(R.id.first_goods_layout)
    void onFirstGoodsClick() {
        // Once the user is VIP this button only closes the page
        if (CityManager.getInstance().isVip()) {
            onBackPressed();
            return;
        }
        // For example, with isAlipaySelected false the pay type is "wx".
        String payType = isAlipaySelected ? "alipay" : "wx";
        // Before the goods load, a tap neither starts payment nor reports a click.
        if (productList != null && productList.size() > 0) {
            PingPlusPayActivity.start(this, payType, productList.get(0).product_id, REQUEST_CODE_VIP_PAY);

            EventReporter.reportClickSimple(this, -15L, 5);
        }
    }

    @OnClick(R.id.second_goods_layout)
    void onSecondGoodsClick() {
        // This row needs at least two products, and unlike the first row it has no VIP check;
        // after a successful payment the row is GONE.
        String payType = isAlipaySelected ? "alipay" : "wx";
        if (productList != null && productList.size() > 1) {
            PingPlusPayActivity.start(this, payType, productList.get(1).product_id, REQUEST_CODE_VIP_PAY);

            EventReporter.reportClickSimple(this, -16L, 5);
        }
    }

    @OnClick(R.id.pay_method_txt)
    void onPayMethodClick() {
        // The label switches between the Alipay and WeChat string resources to match the flag.
        isAlipaySelected = !isAlipaySelected;
        mPayMethodTxt.setText(isAlipaySelected ? R.string.vip_pay_method_alipay : R.string.vip_pay_method_wechat);
    }

    @OnClick(R.id.close_img)
    void onCloseClick() {
        onBackPressed();
    }

    @Override
    protected Class<VipPresenter> getPresenterClass() {
        return VipPresenter.class;
    }

    @Override
    protected Class<VipGuideView> getModelClass() {
        return VipGuideView.class;
    }

    @Override
    public void showVipGoods(List<ProductBean> beanList) {
        // A null or empty list leaves productList and both rows unchanged.
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        productList = beanList;
        ProductBean bean = beanList.get(0);
        mGoodsLayoutList.get(0).setVisibility(View.VISIBLE);
        mGoodsTxtList.get(0).setText(getString(R.string.vip_goods_price, bean.name, bean.getFormatPrice()));
        // Products beyond the second are ignored, because the layout has only two rows.
        if (beanList.size() > 1) {
            bean = beanList.get(1);
            mGoodsLayoutList.get(1).setVisibility(View.VISIBLE);
            mGoodsTxtList.get(1).setText(getString(R.string.vip_goods_price, bean.name, bean.getFormatPrice()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or with no data intent, are ignored.
        if (requestCode == REQUEST_CODE_VIP_PAY && data != null) {
            String status = data.getStringExtra("payStatus");
            String desc = data.getStringExtra("payDesc");
            Logger.debug("vip pay result=" + status + " desc=" + desc);
            // Any status other than "success", including null, shows payDesc as a toast.
            if (StringUtils.isEqual(status, "success")) {
                new DelayedRunner().execute(this::showOpenSuccessOnUiThread);
            } else {
                showToast(desc);
            }
        }
    }

    private void showOpenSuccessOnUiThread() {
        // The view changes are posted with runOnUiThread because they touch views.
        runOnUiThread(this::showOpenSuccessView);
    }

    private void showOpenSuccessView() {
        mGuideTitleTxt.setText(R.string.vip_guide_open_success);
        mGuideSubtitleTxt.setText(R.string.vip_guide_privilege);
        mGoodsLayoutList.get(1).setVisibility(View.GONE);
        mFistArrowImg.setVisibility(View.GONE);
        mGoodsTxtList.get(0).setText(R.string.common_str_i_know);
        mPayMethodTxt.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mGoodsLayoutList.get(0).getLayoutParams();
        // Moves the first row down by the common_len_125px dimension to fill the space left by the
        // hidden views.
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.common_len_125px);

        EventReporter.reportView(this, -17L, 5);
    }

    /**
     * Starts the screen with no extras and does not wait for a result.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VipGuideActivity.class));
    }
}
