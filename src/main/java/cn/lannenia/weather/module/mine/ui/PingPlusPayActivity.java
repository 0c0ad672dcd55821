/*
 * Places an order for one item through the presenter, hands the returned charge to the Ping++ SDK,
 * and turns the SDK's answer into a pay status for the calling screen. start() puts the pay method
 * and item id into the intent. onCreate binds the views and calls requestOrder, which asks the
 * presenter to order. The presenter calls onOrderLoaded, which starts the Ping++ payment, and the
 * SDK's result arrives in onActivityResult. A reported success is passed to the presenter to check
 * by order id; every other outcome goes through finishWithResult. The mPaying flag is shared by
 * requestOrder, onKeyDown and finishWithResult.
 */
package cn.lannenia.weather.module.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.baselib.ui.activity.BaseActivity;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.logger.Logger;
import cn.ralvitor.rxbus.RxBus;
import cn.lannenia.weather.module.mine.model.bean.OrderBean;
import cn.lannenia.weather.module.vip.model.event.PaySuccessEvent;
import cn.lannenia.wlweather.paypresenter.PingPlusPayPresenter;
import cn.lannenia.wlweather.payview.PingPlusPayView;

import com.pingplusplus.android.Pingpp;

/** Orders an item, pays it through Ping++ and returns the pay status to the caller. */
public class PingPlusPayActivity extends BaseActivity<PingPlusPayPresenter, PingPlusPayView>
    implements PingPlusPayView {
  /**
   * Bound fields are package-private because the generated binding class in this package assigns
   * them directly.
   */
  @BindView(R.id.root_view)
  FrameLayout mRootView;

  @BindView(R.id.pay_status_layout)
  LinearLayout mPayStatusLayout;

  @BindView(R.id.pay_status_img)
  ImageView mPayStatusImg;

  @BindView(R.id.anim_point_img)
  ImageView mAnimPointImg;

  @BindView(R.id.pay_status_txt)
  TextView mPayStatusTxt;

  @BindView(R.id.pay_retry_btn)
  TextView mPayRetryBtn;

  /**
   * Null until onOrderLoaded runs. Its order_id is what the presenter checks after Ping++ reports
   * success.
   */
  private OrderBean mOrder;
  /**
   * Set when an order is requested, and cleared only in finishWithResult. While it is true, the
   * back key is swallowed and requestOrder will not order again.
   */
  private boolean mPaying = false;

  /**
   * The caller gets RESULT_OK with "payStatus" and "payDesc" extras under the given requestCode.
   */
  public static void start(
      Activity activity, String payMethod, long itemId, int requestCode) {
    Intent intent = new Intent(activity, PingPlusPayActivity.class);
    intent.putExtra("extra_pay_method", payMethod);
    intent.putExtra("extra_item_id", itemId);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected Class<PingPlusPayPresenter> getPresenterClass() {
    return PingPlusPayPresenter.class;
  }

  @Override
  protected Class<PingPlusPayView> getModelClass() {
    return PingPlusPayView.class;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ping_pay);
    ButterKnife.bind(this);
    // Runs after binding, because the presenter's callbacks write to the bound views.
    requestOrder();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is blocked while a payment is in progress
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mPaying) {
      // Returning true consumes the key, so the default back handling never runs. Every other key,
      // and back while mPaying is false, goes to super.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void requestOrder() {
    String payMethod = getIntent().getStringExtra("extra_pay_method");
    // A missing extra gives item id 0, which is passed to the presenter as is.
    long itemId = getIntent().getLongExtra("extra_item_id", 0);
    // Guards against a second order request while the first is still in flight.
    if (!mPaying) {
      mPaying = true;
      presenter.orderGoods(payMethod, itemId);
    }
  }

  @Override
  public void onOrderLoaded(OrderBean order) {
    // Hides the status panel while the SDK's UI is in front; onActivityResult shows it again.
    mPayStatusLayout.setVisibility(View.GONE);
    mOrder = order;
    // Only a non-null order starts a payment. Ping++ reports back through onActivityResult with
    // Pingpp.REQUEST_CODE_PAYMENT.
    if (order != null) {
      Pingpp.enableDebugLog(false);
      Pingpp.createPayment(this, order.charge);
    }
  }

  @Override
  public void showPaySuccess() {
    ImageLoader.getInstance().displayImage(this, mPayStatusImg, R.drawable.icon_pay_success);
    mPayStatusTxt.setText(R.string.ssy_pay_success);
    mAnimPointImg.clearAnimation();
    mAnimPointImg.setVisibility(View.GONE);
    // The 500 ms delay lets the success icon and text show before the screen closes.
    postDelayedTask(() -> finishWithSuccess(), 500);
  }

  /**
   * Returns "success" like finishWithResult does, and also posts a PaySuccessEvent on RxBus so
   * that subscribers elsewhere learn of the payment.
   */
  private void finishWithSuccess() {
    Intent data = new Intent();
    data.putExtra("payStatus", "success");
    data.putExtra("payDesc", getString(R.string.ssy_pay_success));
    setResult(RESULT_OK, data);
    RxBus.getInstance().post(new PaySuccessEvent("success", getString(R.string.ssy_pay_success)));
    // Calling onBackPressed directly bypasses onKeyDown, so the mPaying block does not stop it.
    onBackPressed();
  }

  @Override
  public void showPaying() {
    mAnimPointImg.setVisibility(View.VISIBLE);
    mPayStatusTxt.setText(R.string.ssy_pay_loading);
    // The cast assumes the layout gives anim_point_img an AnimationDrawable background; any other
    // drawable throws ClassCastException here.
    AnimationDrawable drawable = (AnimationDrawable) mAnimPointImg.getBackground();
    drawable.start();
    ImageLoader.getInstance().displayGif(this, mPayStatusImg, R.drawable.icon_paying_gif);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results for any other request code are left to super.
    if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
      if (resultCode == Activity.RESULT_OK) {
        mPayStatusLayout.setVisibility(View.VISIBLE);
        // Starts as "" so that missing extras fall through to the final else branch, which reports
        // "unknown".
        String result = "";
        if (data != null && data.getExtras() != null) {
          result = data.getExtras().getString("pay_result");
          /* 错误信息 */
          String errorMsg = data.getExtras().getString("error_msg");
          String extraMsg = data.getExtras().getString("extra_msg");
          Logger.debug(
              "ping plus pay result: "
                  + result
                  + ", errorMsg: "
                  + errorMsg
                  + ", extraMsg: "
                  + extraMsg);
        }
        if (TextUtils.equals(result, "success")) {
          if (mOrder != null) {
            // The SDK's success is not returned to the caller yet; the presenter checks the order
            // by id first.
            presenter.checkPayOrder(mOrder.order_id);
          }
        } else if (TextUtils.equals(result, "cancel")) {
          finishWithResult("cancel", "支付取消");
        } else if (TextUtils.equals(result, "invalid")) {
          finishWithResult("invalid", "未安装客户端");
        } else if (TextUtils.equals(result, "unknown")) {
          finishWithResult("unknown", "支付异常");
        } else {
          // Any value not matched above, including null, is reported the same way as "unknown".
          finishWithResult("unknown", "支付异常");
        }
      } else {
        // A result code other than RESULT_OK from the payment screen, such as a cancelled
        // activity, is reported as "unknown".
        finishWithResult("unknown", "支付异常");
      }
    }
  }

  @Override
  public void finishWithResult(String result, String desc) {
    mPaying = false;
    Intent data = new Intent();
    data.putExtra("payStatus", result);
    data.putExtra("payDesc", desc);
    setResult(RESULT_OK, data);
    onBackPressed();
  }
}
