/*
 * Fits the content SDK's items into two holder shapes. The shape depends on how many small images
 * an item has, and the view type also records whether the item is news. Unlike
 * BaseRecyclerAdapter, this adapter keeps the caller's list itself: setNewData swaps the
 * reference, while addData and removeData change that list in place. Every change redraws the
 * whole list.
 */
package cn.lannenia.wlweather.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.lannenia.weather.module.news.component.viewholder.AbstractViewHolder;
import cn.lannenia.weather.module.news.component.viewholder.OnePicViewHolder;
import cn.lannenia.weather.module.news.component.viewholder.ThreePicsViewHolder;
import cn.lannenia.wlweather.utils.StringUtils;
import cn.ralvitor.ecalendar.longshi.R;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

/**
 * The news list. Item types: 1 news with one picture, 2 news with three, 3 and 4 the same two
 * shapes for ads (any item that is no news, image or video).
 */
public class NewsAdapter extends RecyclerView.Adapter<AbstractViewHolder> {
    private List<IBasicCPUData> data;

    public NewsAdapter(List<IBasicCPUData> data) {
        this.data = data;
    }

    public List<IBasicCPUData> getData() {
        return data;
    }

    public void setNewData(List<IBasicCPUData> newData) {
        data = newData;
        notifyDataSetChanged();
    }

    public void addData(List<IBasicCPUData> more) {
        // The list passed in last must be mutable, because it is changed directly.
        data.addAll(more);
        notifyDataSetChanged();
    }

    public void removeData(List<IBasicCPUData> items) {
        // removeAll uses equals and drops every occurrence of each given item.
        data.removeAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        IBasicCPUData item = data.get(position);
        String type = item.getType();
        boolean isNews = StringUtils.isEqual(type, "news") || StringUtils.isEqual(type, "image") || StringUtils.isEqual(type, "video");
        List<String> urls = item.getSmallImageUrls();
        // Three or more small images choose the three-picture shape. For example, 3 urls on a news
        // item give type 2, and 1 url on a non-news item gives 1 + 2 = 3.
        int shape = urls != null && urls.size() >= 3 ? 2 : 1;
        return isNews ? shape : shape + 2;
    }

    @NonNull
    @Override
    public AbstractViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Even types (2 and 4) get the three-picture holder and odd types (1 and 3) the
        // one-picture holder, so news and other items share the same layouts.
        if (viewType % 2 == 0) {
            return new ThreePicsViewHolder(inflater.inflate(R.layout.item_news_three_pics, parent, false), false);
        }
        return new OnePicViewHolder(inflater.inflate(R.layout.item_news_one_pic, parent, false), false);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractViewHolder holder, int position) {
        holder.bindData(data.get(position), position);
    }
}
