package cn.ralvitor.ecalendar.common.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ralvitor.ecalendar.tools.weather.adapter.HolderCallback;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected HolderCallback mCallback;

    public BaseViewHolder(View itemView, HolderCallback callback) {
        super(itemView);
        mCallback = callback;
    }
}
