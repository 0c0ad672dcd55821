/*
 * Feeds the VIP center view. getVipGoodsData fetches the "center" product list through DataModel
 * and passes its products to the view. getPictureBannerData builds the banner locally from three
 * drawable resources, with no request.
 */
package cn.lannenia.wlweather.presenter;

import cn.lannenia.weather.module.mine.model.bean.ProductListBean;
import cn.lannenia.wlweather.base.BasePresenter;
import cn.lannenia.wlweather.model.DataModel;
import cn.lannenia.wlweather.callback.DataCallback;
import cn.lannenia.wlweather.view.VipCenterView;
import cn.lannenia.wlweather.view.VipView;
import cn.lannenia.weather.module.main.model.bean.PictureBannerBean;
import cn.ralvitor.ecalendar.longshi.R;

import java.util.Arrays;
import java.util.Collections;

/**
 * Vip presenter.
 */
public class VipPresenter implements BasePresenter {

    private final VipCenterView mView;
    private final DataModel mVipModel;

    public VipPresenter(VipCenterView view) {
        mView = view;
        mVipModel = new DataModel();
    }

    @Override
    public void clear() {
        // Pending requests are dropped. Call this when the view goes away.
        mVipModel.clear();
    }

    public void getVipGoodsData() {
        // A null result is ignored and shows no error; loading is hidden only through onFinish.
        mVipModel.fetchProductList("center", new DataCallback<ProductListBean>() {

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                mView.showError(errorMsg);
            }

            @Override
            public void onSuccess(ProductListBean data) {
                if (data != null) {
                    mView.showVipGoods(data.products);
                }
            }
        });
    }

    /**
     * The VIP page's picture banner (only a VipView asks for it): one page of the three sample pictures.
     */
    public void getPictureBannerData() {
        PictureBannerBean page = new PictureBannerBean();
        page.imageRes = Arrays.asList(R.drawable.vip_picture_img1, R.drawable.vip_picture_img2, R.drawable.vip_picture_img3);
        ((VipView) mView).showPictureBanner(Collections.singletonList(page));
    }
}
