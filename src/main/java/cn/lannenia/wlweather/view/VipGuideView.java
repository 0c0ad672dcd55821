/*
 * VIP guide contract: like the VIP center, it shows a list of products.
 */
package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.mine.model.bean.ProductBean;
import java.util.List;

public interface VipGuideView extends BaseView {
    void showVipGoods(List<ProductBean> list);
}
