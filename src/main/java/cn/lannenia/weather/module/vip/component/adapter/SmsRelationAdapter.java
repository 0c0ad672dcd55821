/*
 * Lists relation names as text rows and tracks at most one selected row. The selected index is
 * kept here and not on the items. Each bind marks a row selected by comparing its adapter position
 * with that index.
 */
package cn.lannenia.weather.module.vip.component.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SmsRelationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Index of the selected row; -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public SmsRelationAdapter(@Nullable List<String> data) {
        super(R.layout.item_sms_relation, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String relationName) {
        holder.setText(R.id.relation_name_txt, relationName);
        TextView relationTxt = (TextView) holder.getView(R.id.relation_name_txt);
        relationTxt.setSelected(selectedPosition == holder.getAdapterPosition());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinding both the old and the new row updates only those two rows, so exactly one row at
     * most shows as selected.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPosition);
        if (SmsRelationAdapter.this.selectedPosition > -1)
            notifyItemChanged(SmsRelationAdapter.this.selectedPosition);
    }
}
