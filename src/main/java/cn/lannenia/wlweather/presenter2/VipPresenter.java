/*
 * Loads the VIP products for the full-screen guide through DataModel and routes the callback to
 * the view: the error code on failure, the product list on a non-null success, and hiding the
 * loading state in onFinish. clear releases the model's work.
 */
package cn.lannenia.wlweather.presenter2;

import cn.lannenia.weather.module.mine.model.bean.ProductListBean;
import cn.lannenia.wlweather.view.VipGuideView;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.model.DataModel;
import cn.lannenia.wlweather.callback.DataCallback;

public class VipPresenter implements BasePresenter {

    private final VipGuideView mView;
    private final DataModel mModel;

    public VipPresenter(VipGuideView view) {
        this.mView = view;
        mModel = new DataModel();
    }

    public void getVipGoodsData() {
        mModel.fetchProductList("full_screen", new DataCallback<ProductListBean>() {
            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                mView.showError(errorCode);
            }

            @Override
            public void onSuccess(ProductListBean productListBean) {
                // A null bean shows neither products nor an error.
                if (productListBean != null) {
                    mView.showVipGoods(productListBean.products);
                }
            }
        });
    }

    @Override
    public void clear() {
        mModel.clear();
    }
}
