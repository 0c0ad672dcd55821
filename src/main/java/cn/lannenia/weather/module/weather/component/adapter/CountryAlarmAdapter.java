/*
 * Shows a list of weather alarms in a RecyclerView. Each row is inflated from one layout into an
 * AlarmHolder, whose views are bound in its constructor. Each bind copies an alarm's big icon,
 * details and publish time into those views. The data list, inflater, context and click listener
 * come from the base adapter.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.baselib.component.widget.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.module.weather.model.bean.WeatherAlarmBean;
import cn.lannenia.wlweather.adapter.BaseRecyclerAdapter;
import cn.lannenia.wlweather.adapter.BaseViewHolder;

public class CountryAlarmAdapter extends BaseRecyclerAdapter<WeatherAlarmBean> {

    public CountryAlarmAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one holder type, which is why onBindViewHolder can cast without
        // checking the view type.
        return new AlarmHolder(mLayoutInflater.inflate(R.layout.item_country_alarm, parent, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeatherAlarmBean alarmBean = getData().get(position);
        bindAlarm((AlarmHolder) holder, alarmBean);
    }

    /**
     * A null holder or alarm leaves the row untouched, so it keeps whatever it showed before.
     */
    private void bindAlarm(AlarmHolder holder, WeatherAlarmBean alarmBean) {
        if (holder == null || alarmBean == null) {
            return;
        }
        // The icon named by icon_big is loaded through the shared image loader into the rounded
        // image view.
        ImageLoader.getInstance().displayImage(mContext, holder.mAlarmImg, alarmBean.icon_big);
        holder.mAlarmTitleTxt.setText(alarmBean.details);
        holder.mAlarmTimeTxt.setText(alarmBean.pub_time);
    }

    class AlarmHolder extends BaseViewHolder {

        @BindView(R.id.alarm_img)
        RoundedImageView mAlarmImg;
        @BindView(R.id.alarm_title_txt)
        TextView mAlarmTitleTxt;
        @BindView(R.id.alarm_time_txt)
        TextView mAlarmTimeTxt;

        public AlarmHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            // Binds after the base constructor, so the three fields are set before any bind call.
            ButterKnife.bind(this, itemView);
        }
    }
}
