/*
 * Binds fragment.allAlarms to list rows and reuses recycled views. Each row shows the alarm's text
 * from buildAlarmText and a switch that hands the row's position to closeAlarm. The list is read
 * live from the fragment, so the fragment has to call notifyDataSetChanged after changing it.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AlarmEvent;
import cn.ralvitor.ecalendar.longshi.R;

/** The alarm rows: text, and a switch that opens or closes the alarm. */
class AlarmAdapter extends BaseAdapter {
    private final AlarmViewFragment fragment;

    AlarmAdapter(AlarmViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.allAlarms.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.allAlarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(fragment.activity, R.layout.item_alarm, null);
        }
        AlarmEvent a = fragment.allAlarms.get(position);
        ((TextView) convertView.findViewById(R.id.tv_alarm_text)).setText(fragment.buildAlarmText(a));
        ImageView toggle = (ImageView) convertView.findViewById(R.id.iv_alarm_switch);
        // The switch shows as on only when alarmState is non-zero and the alarm has not expired.
        toggle.setSelected(a.alarmState != 0 && !a.expired);
        // The listener is set on every bind, so a recycled view carries the position of the row it
        // now shows.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.closeAlarm(position);
            }
        });
        return convertView;
    }
}
