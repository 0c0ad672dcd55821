package cn.lannenia.wlweather.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder whose item click goes to the adapter's listener with the item's position.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView);
        if (listener != null) {
            itemView.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        }
    }
}
