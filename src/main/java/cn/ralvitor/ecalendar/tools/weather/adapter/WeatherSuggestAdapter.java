/*
 * Shows suggestion entries as RecyclerView rows made of a remote icon and a title. Rows are
 * inflated from item_weather_suggest, ButterKnife fills each SuggestHolder, and onBindViewHolder
 * binds the entry at the same position from the base adapter's data.
 */
package cn.ralvitor.ecalendar.tools.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.bean.WeatherEnvironmentBean;
import cn.ralvitor.ecalendar.common.base.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.base.adapter.BaseViewHolder;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.ecalendar.longshi.R;

public class WeatherSuggestAdapter extends BaseRecyclerAdapter<WeatherEnvironmentBean.Suggest> {

    public WeatherSuggestAdapter(Context context) {
        super(context);
    }

    private void bindSuggest(SuggestHolder holder, WeatherEnvironmentBean.Suggest bean) {
        if (holder == null || bean == null) {
            // A null holder or entry leaves the row as it was.
            return;
        }

        // No placeholder options are given here, unlike the index rows.
        ImageLoader.getInstance().displayImage(mContext, holder.mSuggestImg, bean.icon);
        holder.mSuggestTxt.setText(bean.title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders get a null callback rather than the adapter's mCallback.
        return new SuggestHolder(mInflater.inflate(R.layout.item_weather_suggest, parent, false), null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSuggest((SuggestHolder) holder, getData().get(position));
    }

    class SuggestHolder extends BaseViewHolder {
        ImageView mSuggestImg;
        TextView mSuggestTxt;

        public SuggestHolder(View itemView, HolderCallback callback) {
            super(itemView, callback);
            ButterKnife.bind(this, itemView);
        }
    }

}
