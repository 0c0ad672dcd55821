package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.main.model.bean.PictureBannerBean;
import cn.lannenia.weather.module.mine.model.bean.ProductBean;
import java.util.List;

public interface VipView extends BaseView {
    void showVipGoods(List<ProductBean> list);

    void showPictureBanner(List<PictureBannerBean> list);
}
