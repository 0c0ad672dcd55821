/*
 * Lists solar-term entries in a RecyclerView, one row per entry. Each row shows the entry's name,
 * feature text and distance description, plus a day and month split out of a yyyyMMdd date string.
 * All rows use a single holder type. The day and month views are reset on every bind and filled
 * only when the date parses.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.logger.Logger;
import cn.lannenia.weather.module.weather.model.bean.WeatherJieQiBean;
import cn.lannenia.wlweather.adapter.BaseRecyclerAdapter;
import cn.lannenia.wlweather.adapter.BaseViewHolder;
import cn.lannenia.wlweather.utils.DateUtils;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.Calendar;

public class WeatherJqAdapter extends BaseRecyclerAdapter<WeatherJieQiBean> {

    public WeatherJqAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JieQiHolder(mLayoutInflater.inflate(R.layout.item_weather_jie_qi, parent, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads straight from the data list, so the position must be within the list's size.
        WeatherJieQiBean jieQiBean = getData().get(position);
        bindJieQi((JieQiHolder) holder, jieQiBean);
    }

    private void bindJieQi(JieQiHolder holder, WeatherJieQiBean jieQiBean) {
        if (holder == null || jieQiBean == null) {
            return;
        }
        holder.mDateTypeTxt.setText(jieQiBean.name);
        holder.mDateDescTxt.setText(jieQiBean.feature);
        holder.mDateDistanceTxt.setText(jieQiBean.date_desc);
        holder.mDateDayTxt.setText("");
        holder.mDateMonthTxt.setText("");
        try {
            // When StringUtils.isEmpty rejects the date, the day and month views stay empty,
            // so a recycled row does not keep its old values.
            if (!StringUtils.isEmpty(jieQiBean.date)) {
                // The string is read with the pattern yyyyMMdd; any exception the parser throws is
                // caught below.
                long time = DateUtils.parseToMillis(jieQiBean.date, "yyyyMMdd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                // Calendar months start at zero, so a March date gives 2 here and 3 after adding
                // one.
                final int month = calendar.get(Calendar.MONTH) + 1;
                final int day = calendar.get(Calendar.DATE);
                // The day goes through padTwoDigits, while the month number is passed as the
                // format argument of the weather_jie_qi_month_title string.
                holder.mDateDayTxt.setText(StringUtils.padTwoDigits(day));
                holder.mDateMonthTxt.setText(mContext.getString(R.string.weather_jie_qi_month_title, month));
            }
        } catch (Exception e) {
            // A parse failure is only logged. Name, feature and distance are already set, while
            // day and month stay empty.
            Logger.error(e.getMessage());
        }
    }

    /**
     * Holder for one solar-term row; its five text views are bound in the constructor after the
     * base constructor receives the click listener.
     */
    class JieQiHolder extends BaseViewHolder {

        @BindView(R.id.date_day_txt)
        TextView mDateDayTxt;
        @BindView(R.id.date_month_txt)
        TextView mDateMonthTxt;
        @BindView(R.id.date_distance_txt)
        TextView mDateDistanceTxt;
        @BindView(R.id.date_type_txt)
        TextView mDateTypeTxt;
        @BindView(R.id.date_desc_txt)
        TextView mDateDescTxt;

        public JieQiHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            ButterKnife.bind(this, itemView);
        }
    }
}
