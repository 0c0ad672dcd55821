/*
 * Renders one row per typhoon defense tip, showing its title, its content text and an icon that
 * the shared ImageLoader loads from the item's icon value.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.module.weather.model.bean.TyphoonDefenseBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Desc
 * <p>台风防御</p>
 */
public class TyphoonDefenseAdapter extends BaseQuickAdapter<TyphoonDefenseBean, BaseViewHolder> {
    public TyphoonDefenseAdapter(@Nullable List<TyphoonDefenseBean> data) {
        super(R.layout.item_typhoon_defense, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TyphoonDefenseBean item) {
        helper.setText(R.id.defense_title_txt, item.title)
                .setText(R.id.defense_content_txt, item.content);
        ImageView imageView = helper.getView(R.id.defense_icon);
        // The icon is loaded with the adapter's context into the row's image view.
        ImageLoader.getInstance().displayImage(mContext, imageView, item.icon);
    }
}
