/*
 * Feeds a ListView-style widget with weather alarm rows, each showing an optional icon and a short
 * title. getView inflates a row once, stores a holder in the view's tag and reuses that holder for
 * recycled rows. It then attaches a per-row click handler that forwards the bound alarm to the
 * registered OnAlarmClickListener.
 */
package cn.lannenia.weather.module.weather.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.image.ImageLoader;
import cn.lannenia.weather.module.weather.model.bean.WeatherAlarmBean;
import cn.lannenia.wlweather.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherAlarmAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, which may be null; getCount treats null as zero rows.
     */
    private List<WeatherAlarmBean> alarms = new ArrayList<>();
    private Context context;
    private OnAlarmClickListener listener;

    public WeatherAlarmAdapter(Context context, List<WeatherAlarmBean> alarms) {
        this.context = context;
        this.alarms = alarms;
    }

    /**
     * The listener can be set or changed after rows are bound, because the click handler reads the
     * field at click time.
     */
    public void setOnAlarmClickListener(OnAlarmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-guarded, so it relies on being called only within the range reported by
        // getCount.
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmHolder holder = null;
        // The row is inflated with the parent but not attached, so it gets the parent's layout
        // params; caching the holder in the tag skips the view lookups on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_weather_rolling_alarm, parent, false);
            holder = new AlarmHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AlarmHolder) convertView.getTag();
        }
        if (alarms != null && !alarms.isEmpty()) {
            WeatherAlarmBean alarm = alarms.get(position);
            if (alarm != null) {
                // An empty icon hides the image; otherwise the image is made visible again, since
                // a recycled row may have hidden it.
                if (StringUtils.isEmpty(alarm.icon)) {
                    holder.mAlarmImg.setVisibility(View.GONE);
                } else {
                    holder.mAlarmImg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(context, holder.mAlarmImg, alarm.icon);
                }
                holder.mAlarmTxt.setText(alarm.short_title);
                // A new listener is created on each bind and captures this row's alarm, so a
                // recycled view never reports the alarm it showed before.
                convertView.setOnClickListener(new AlarmClickListener(alarm));
            }
        }
        return convertView;
    }

    public class AlarmClickListener implements View.OnClickListener {
        private WeatherAlarmBean alarm;

        public AlarmClickListener(WeatherAlarmBean alarmBean) {
            this.alarm = alarmBean;
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive before a listener is registered are ignored.
            if (listener != null) {
                listener.onAlarmClick(alarm);
            }
        }
    }

    static class AlarmHolder {
        @BindView(R.id.alarm_img)
        ImageView mAlarmImg;
        @BindView(R.id.alarm_txt)
        TextView mAlarmTxt;

        public AlarmHolder(View view) {
            // Fills the @BindView fields through the generated binding class.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnAlarmClickListener {
        void onAlarmClick(WeatherAlarmBean alarm);
    }
}
