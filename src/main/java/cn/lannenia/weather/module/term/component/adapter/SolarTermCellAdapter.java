/*
 * Shows solar terms as grid cells with a name and a short date, highlighting the cell whose
 * adapter position equals the stored selected position. The selection must be set before the data
 * is replaced or notified, because convert reads it only while binding.
 */
package cn.lannenia.weather.module.term.component.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.term.model.bean.SolarTermBean;
import cn.lannenia.wlweather.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SolarTermCellAdapter extends BaseQuickAdapter<SolarTermBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first cell is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public SolarTermCellAdapter() {
        super(R.layout.item_solar_term_cell, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SolarTermBean item) {

        try {

            // The name is set before the date argument is parsed. If parsing fails, the name is
            // still updated, and the date cell keeps whatever text the recycled view held. The
            // date is re-formatted without leading zeros, for example "03月05日" becomes "3月5日".
            helper.setText(R.id.name_txt, item.disp_name)
                    .setText(R.id.date_txt, DateUtils.format(DateUtils.parseDate(item.date, "MM月dd日"), "M月d日"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches set the background and both text colors, so a recycled cell never keeps
        // the previous cell's highlight.
        if (selectedPosition == helper.getAdapterPosition()){
            helper.setBackgroundRes(R.id.container_layout, R.drawable.shape_157cf8_r10);
            helper.setTextColor(R.id.name_txt,  ContextCompat.getColor(mContext, R.color.color_white));
            helper.setTextColor(R.id.date_txt,  ContextCompat.getColor(mContext, R.color.color_white));
        }else {
            helper.setBackgroundRes(R.id.container_layout, R.color.color_transparent);
            helper.setTextColor(R.id.name_txt,  ContextCompat.getColor(mContext, R.color.color_666666));
            helper.setTextColor(R.id.date_txt,  ContextCompat.getColor(mContext, R.color.color_999999));
        }
    }

    /**
     * Only stores the value and triggers no redraw, so cells change only when they are next bound.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

}
