package cn.lannenia.wlweather.view;

import cn.lannenia.weather.module.main.model.bean.PictureBannerBean;
import java.util.List;

/** The VIP page: the VIP center's goods, and a banner of sample pictures. */
public interface VipView extends VipCenterView {
    void showPictureBanner(List<PictureBannerBean> list);
}
