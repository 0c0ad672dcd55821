/*
 * Keeps its own copy of the items and leaves holder creation and binding to subclasses, which can
 * pass mItemClickListener on to their holders.
 */
package cn.lannenia.wlweather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses create and bind the holders.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    protected OnItemClickListener mItemClickListener;
    /**
     * Owned by the adapter: setData copies the items into this list instead of keeping the
     * caller's list.
     */
    private final List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public List<T> getData() {
        // Returns the live list. Changes made through it do not show until the adapter is
        // notified.
        return mData;
    }

    public void setData(List<T> data) {
        mData.clear();
        // A null list just empties the adapter.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size - 1.
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
