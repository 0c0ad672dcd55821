/*
 * Shows the life-advice items as a recycler list. Each row is inflated from item_weather_suggest,
 * and its holder binds the image and text views through ButterKnife. On each bind, the item's icon
 * is loaded into the image view through ImageLoader and its title is placed in the text view.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.module.weather.model.bean.WeatherAqiBean;
import cn.lannenia.wlweather.adapter.BaseViewHolder;
import cn.lannenia.wlweather.adapter.BaseRecyclerAdapter;

/**
 * <p>
 * 生活建议适配器
 */

public class WeatherSuggestAdapter extends BaseRecyclerAdapter<WeatherAqiBean.AqiSuggest> {

    public WeatherSuggestAdapter(Context context) {
        super(context);
    }

    /**
     * Leaves the row unchanged when either the holder or the item is null.
     */
    private void bindSuggest(SuggestHolder holder, WeatherAqiBean.AqiSuggest suggest) {
        if (holder == null || suggest == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(mContext, holder.mSuggestImg, suggest.icon);
        holder.mSuggestTxt.setText(suggest.title);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast holds because onCreateViewHolder only ever creates SuggestHolder rows.
        bindSuggest((SuggestHolder) vh, getData().get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated into the parent without being attached, and they are created with no
        // item click listener.
        return new SuggestHolder(mLayoutInflater.inflate(R.layout.item_weather_suggest, parent, false), null);
    }

    class SuggestHolder extends BaseViewHolder {

        @BindView(R.id.suggest_img)
        ImageView mSuggestImg;
        @BindView(R.id.suggest_txt)
        TextView mSuggestTxt;

        public SuggestHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener l) {
            super(itemView, l);
            ButterKnife.bind(this, itemView);
        }
    }
}
