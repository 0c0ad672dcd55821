/*
 * Shows weather index entries as RecyclerView rows made of an icon, a short type name and a value.
 * onCreateViewHolder inflates item_weather_index into an IndexHolder, whose fields
 * ButterKnife.bind fills through the matching binding class. onBindViewHolder takes the entry at
 * the same position from the base adapter's data. bindIndex then chooses a local drawable from the
 * entry name through iconForName and loads the remote icon together with it.
 */
package cn.ralvitor.ecalendar.tools.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.bean.ZhishuBean;
import cn.ralvitor.ecalendar.common.base.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.base.adapter.BaseViewHolder;
import cn.ralvitor.image.ImageLoader;
import cn.ralvitor.image.ImageOptions;
import cn.ralvitor.ecalendar.longshi.R;

public class WeatherIndexAdapter extends BaseRecyclerAdapter<ZhishuBean> {

    public WeatherIndexAdapter(Context context) {
        super(context);
    }

    private void bindIndex(IndexHolder holder, ZhishuBean bean) {
        // A null holder or entry leaves the row as it was.
        if (holder == null || bean == null) {
            return;
        }

        int iconRes = iconForName(bean.name);

        // The local drawable is passed as both ScaleOptions arguments while the image at bean.icon
        // is loaded.
        ImageLoader.getInstance().displayImage(mContext, holder.mIndexImg, bean.icon, new ImageOptions.ScaleOptions(iconRes, iconRes));
        // Removes every occurrence of 指数 from the type label, so 感冒指数 becomes 感冒.
        holder.mIndexTypeTxt.setText(bean.name.replace("指数", ""));
        holder.mIndexDescTxt.setText(bean.value);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row shares the adapter's mCallback.
        return new IndexHolder(mInflater.inflate(R.layout.item_weather_index, parent, false), mCallback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates IndexHolder.
        bindIndex((IndexHolder) holder, getData().get(position));
    }

    class IndexHolder extends BaseViewHolder {
        ImageView mIndexImg;
        TextView mIndexDescTxt;
        TextView mIndexTypeTxt;

        public IndexHolder(View itemView, HolderCallback callback) {
            super(itemView, callback);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The first matching test wins, so the order matters and the startsWith checks run before the
     * contains checks. Example: 雨伞指数 matches startsWith 雨伞 and gets zs_ic_unknow, while 海边钓鱼指数
     * passes every earlier test and reaches contains 钓鱼. Several branches return zs_ic_unknow, the
     * same drawable as an unmatched name.
     */
    private int iconForName(String name) {
        int icon = R.drawable.zs_ic_unknow;
        if (name.startsWith("感冒")) {
            icon = R.drawable.zs_ic_ganmao;
        } else if (name.startsWith("紫外线")) {
            icon = R.drawable.zs_ic_ziwaixian;
        } else if (name.startsWith("穿衣")) {
            icon = R.drawable.zs_ic_chuanyi;
        } else if (name.startsWith("舒适")) {
            icon = R.drawable.zs_ic_shushi;
        } else if (name.startsWith("洗车")) {
            icon = R.drawable.zs_ic_xiche;
        } else if (name.startsWith("旅游")) {
            icon = R.drawable.zs_ic_lvyou;
        } else if (name.startsWith("运动")) {
            icon = R.drawable.zs_ic_yundong;
        } else if (name.startsWith("晨练")) {
            icon = R.drawable.zs_ic_chenlian;
        } else if (name.startsWith("购物")||name.startsWith("逛街")) {
            icon = R.drawable.zs_ic_unknow;
        } else if (name.startsWith("晾晒")) {
            icon = R.drawable.zs_ic_liangshai;
        }else if (name.startsWith("雨伞")||name.contains("伞")||name.startsWith("约会")) {
            icon = R.drawable.zs_ic_unknow;
        }else if (name.contains("空气污染")){
            icon = R.drawable.zs_ic_unknow;
        }else if (name.contains("钓鱼")){
            icon = R.drawable.zs_ic_diaoyu;
        }else if (name.contains("化妆")){
            icon = R.drawable.zs_ic_huazhuang;
        }
        return icon;
    }

}
