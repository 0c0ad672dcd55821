/*
 * Drives the pay flow through DataModel. orderGoods places the order and hands it to the view.
 * checkPayOrder shows the paying state, then asks whether the order is paid. A paid order
 * refreshes the user's info so the VIP state reloads, after which the success screen shows. Any
 * unpaid answer, failure, timeout or error ends the screen with a result code and message.
 */
package cn.lannenia.wlweather.paypresenter;

import cn.lannenia.weather.module.main.model.bean.UserInfoBean;
import cn.lannenia.weather.module.mine.model.bean.OrderBean;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.model.DataModel;
import cn.lannenia.wlweather.payview.PingPlusPayView;

/**
 * Places the order whose charge goes to Ping++, then asks the server whether it is paid. Only a
 * paid order reloads the user's VIP state and reports success.
 */
public class PingPlusPayPresenter implements BasePresenter {

    private final PingPlusPayView mView;
    /**
     * Owns its own DataModel, so clear() only cancels this presenter's requests.
     */
    private final DataModel mModel = new DataModel();

    public PingPlusPayPresenter(PingPlusPayView view) {
        mView = view;
    }

    public void orderGoods(String payMethod, long productId) {
        // Failures go through PayCallback, which ends the screen.
        mModel.orderGoods(payMethod, productId, new PayCallback() {
            @Override
            public void onSuccess(OrderBean data) {
                mView.onOrderLoaded(data);
            }
        });
    }

    public void checkPayOrder(long orderId) {
        // Shown before the request so the view reflects the check while it runs.
        mView.showPaying();
        mModel.checkPayOrder(orderId, new PayCallback() {
            @Override
            public void onSuccess(OrderBean data) {
                // Any status other than "paid" ends the screen with "unpaid"; a null status counts
                // as unpaid.
                if (!"paid".equals(data.status)) {
                    mView.finishWithResult("unpaid", "支付未完成");
                    return;
                }
                // fetchUserInfo writes the VIP prefs and posts the VipChangeEvent itself, so the
                // success handler here has nothing to do.
                mModel.fetchUserInfo(new DataCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                    }

                    @Override
                    public void onFinish() {
                        // Placed in onFinish rather than onSuccess, so the success screen follows
                        // the end of the user-info request, not its result.
                        mView.showPaySuccess();
                    }
                });
            }
        });
    }

    @Override
    public void clear() {
        mModel.clear();
    }

    /**
     * Maps each failure kind to a result code for finishWithResult: "fail" carries the server
     * message, while "unknown" covers network trouble.
     */
    private abstract class PayCallback extends DataCallback<OrderBean> {
        @Override
        public void onFail(String code, String msg) {
            mView.finishWithResult("fail", msg);
        }

        @Override
        public void onNetError() {
            mView.finishWithResult("unknown", "支付异常");
        }

        @Override
        public void onTimeout() {
            // A timeout is reported the same way as a network error.
            onNetError();
        }

        @Override
        public void onError() {
            // Any other error is reported as a network error too.
            onNetError();
        }
    }
}
