package cn.lannenia.weather.module.vip.component.adapter;

import android.support.annotation.NonNull;

import cn.ralvitor.ecalendar.longshi.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VipPictureAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    protected VipPictureAdapter() {
        super(0);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        // Each item is a drawable resource id shown in picture_img.
        helper.setImageResource(R.id.picture_img, item);
    }
}
