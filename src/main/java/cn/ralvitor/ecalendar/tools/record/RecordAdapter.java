/*
 * Renders each record from dataList in record_list_item: the title with HTML stripped, or the note
 * when that leaves nothing, and the start date as year-MM-DD. The pick mark is shown and wired
 * only when a listener was given. The list is read live, so a caller changes dataList and then
 * notifies the adapter.
 */
package cn.ralvitor.ecalendar.tools.record;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.List;

/** Rows of records (notes, reminders...): text and date; with a listener a row's mark picks it. */
public class RecordAdapter extends BaseAdapter {
    public interface Listener {
        void onRecordPicked(EcalendarTableDataBean bean);
    }

    /**
     * Read on every call. Changing or replacing it takes effect after notifyDataSetChanged.
     */
    public List<EcalendarTableDataBean> dataList;
    private final Activity activity;
    private final Listener listener;

    public RecordAdapter(ListView listView, List<EcalendarTableDataBean> dataList, Activity activity, Listener listener) {
        this.dataList = dataList;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the record, not its position, so they follow the record as the list
        // changes.
        return dataList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when there is no recycled one to reuse.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.record_list_item, parent, false);
        }
        final EcalendarTableDataBean bean = dataList.get(position);
        // Strips markup, so a title of <b>Lunch</b> shows as Lunch. A title made only of tags or
        // spaces falls back to the note.
        String text = Html.fromHtml(bean.title).toString().trim();
        if (TextUtils.isEmpty(text)) {
            text = bean.note;
        }
        ((TextView) convertView.findViewById(R.id.tv_record_title)).setText(text);
        ((TextView) convertView.findViewById(R.id.tv_record_date)).setText(bean.syear + "-"
                + CalendarUtils.twoDigits(bean.smonth) + "-" + CalendarUtils.twoDigits(bean.sdate));
        // Without a listener the mark is GONE, so it takes no space in the row.
        View pick = convertView.findViewById(R.id.iv_record_pick);
        pick.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        // The click is reset on every bind, because a recycled row may still carry a click for
        // another record.
        pick.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured per bind, so the click reports the record this row showed
                // when it was bound.
                listener.onRecordPicked(bean);
            }
        });
        return convertView;
    }
}
