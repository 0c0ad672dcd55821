/*
 * Adds to BaseView a loading signal and two ways to hand over PictureBean lists: showPictures and
 * appendPictures.
 */
package cn.lannenia.wlweather.pictureview;

import cn.lannenia.weather.module.picture.model.bean.PictureBean;
import cn.lannenia.wlweather.view.BaseView;

import java.util.List;

public interface PictureView extends BaseView {
    void showPictures(List<PictureBean> lst);

    void showLoading();

    void appendPictures(List<PictureBean> lst);
}
