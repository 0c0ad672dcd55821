/*
 * Shows a list of pictures, where each item is a drawable resource id set on the row's image view.
 */
package cn.lannenia.weather.module.vip.component.adapter;

import android.support.annotation.NonNull;

import cn.ralvitor.ecalendar.longshi.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VipPictureAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public VipPictureAdapter(List<Integer> data) {
        super(R.layout.item_vip_picture, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.picture_img, item);
    }
}
