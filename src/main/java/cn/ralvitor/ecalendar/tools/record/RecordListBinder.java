package cn.ralvitor.ecalendar.tools.record;

import android.content.Context;
import android.widget.ListView;

import cn.ralvitor.ecalendar.search.SearchBarView;

/**
 * Puts the search bar's results list behind a RecordAdapter.
 */
public class RecordListBinder {

    public static void bind(Context context, ListView listView, SearchBarView bar) {
        bar.recordHelper = new RecordAdapter(listView, bar.results, bar.activity, null);
        listView.setAdapter(bar.recordHelper);
    }
}
