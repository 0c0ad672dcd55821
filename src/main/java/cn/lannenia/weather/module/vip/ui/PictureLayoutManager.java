package cn.lannenia.weather.module.vip.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** The grid of one picture banner page on the VIP page. */
class PictureLayoutManager extends GridLayoutManager {

    PictureLayoutManager(VipFragment fragment, Context context, int spanCount) {
        super(context, spanCount);
    }
}
