/*
 * Draws a horizontal strip of date cells, each a sixth of the screen wide. The cell at
 * todayPosition and its two neighbours are labelled today, yesterday and tomorrow, and every other
 * cell gets its weekday. Both positions are set from outside. setTodayPosition only stores its
 * value, so it must be called before the cells bind, while setSelectedPosition rebinds the old and
 * new cells to move the enlarged white highlight.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.longshi.R;
import cn.lannenia.weather.module.weather.model.bean.WeatherBean;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 日期adapter
 */
public class WeatherDateAdapter extends BaseQuickAdapter<WeatherBean, BaseViewHolder> {

    /**
     * Both positions default to 0, so until the setters run the first cell is treated as both
     * today and selected.
     */
    private int selectedPosition;
    private int todayPosition;

    public WeatherDateAdapter(@Nullable List<WeatherBean> data) {
        super(R.layout.item_weather_15day_date, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WeatherBean item) {
        // Labels are relative to todayPosition; with today at 3, cell 2 reads yesterday, cell 4
        // reads tomorrow and cell 0 shows its weekday.
        if (helper.getAdapterPosition() == todayPosition) {
            helper.setText(R.id.weekday_txt, mContext.getString(R.string.common_today));
        } else if (helper.getAdapterPosition() == todayPosition - 1) {
            helper.setText(R.id.weekday_txt, mContext.getString(R.string.common_yesterday));
        } else if (helper.getAdapterPosition() == todayPosition + 1) {
            helper.setText(R.id.weekday_txt, mContext.getString(R.string.common_tomorrow));
        } else {
            helper.setText(R.id.weekday_txt, DateUtils.getWeekDay(item.date));
        }
        helper.setText(R.id.date_txt, DateUtils.getMonthDayText(item.date));
        // Marks the view as selected so any state-dependent drawable on the item can follow it.
        helper.itemView.setSelected(selectedPosition == helper.getAdapterPosition());
        TextView weekdayTxt = helper.getView(R.id.weekday_txt);
        TextView dateTxt = helper.getView(R.id.date_txt);
        // setTextSize(float) takes sp. Selected text is larger and fully white, other cells use
        // the translucent white, and both branches reset color and size for recycled cells.
        if (helper.getAdapterPosition() == selectedPosition) {
            weekdayTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
            weekdayTxt.setTextSize(19);
            dateTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
            dateTxt.setTextSize(16);
        } else {
            weekdayTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_80_white));
            weekdayTxt.setTextSize(16);
            dateTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_80_white));
            dateTxt.setTextSize(14);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getTodayPosition() {
        return todayPosition;
    }

    /**
     * Rebinding both positions keeps exactly one cell highlighted.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }

    public void setTodayPosition(int todayPosition) {
        this.todayPosition = todayPosition;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // Setting the width when the holder is created fixes six cells across the screen, whatever
        // width the layout declares.
        holder.itemView.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext) / 6;
        return holder;
    }
}
