package cn.ralvitor.ecalendar.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import cn.ralvitor.ecalendar.tools.weather.adapter.HolderCallback;

/** The shared list adapter, with the inflater and holder callback the calendar's adapters use. */
public abstract class BaseRecyclerAdapter<T> extends cn.lannenia.wlweather.adapter.BaseRecyclerAdapter<T> {
    protected final LayoutInflater mInflater;
    protected HolderCallback mCallback;

    public BaseRecyclerAdapter(Context context) {
        super(context);
        mInflater = mLayoutInflater;
    }
}
