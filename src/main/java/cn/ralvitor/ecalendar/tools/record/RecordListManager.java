/*
 * Owns a ListView and adapter over the records list. Each refresh reads matching notes on a new
 * thread, then posts the result to the main thread to replace records. A generation counter lets
 * only the latest refresh apply its result. A record matches when the keyword appears in its
 * HTML-stripped title or its note and, when future is set, its start date is today or later.
 */
package cn.ralvitor.ecalendar.tools.record;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.MainActivity;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DatabaseManager;
import cn.ralvitor.ecalendar.manager.NoticeDao;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The records of a category (-2: all) as a list, read off the main thread; with future set only
 * those from today on. A row opens the record's details.
 */
public class RecordListManager {
    private final Activity activity;
    private final boolean future;
    private int category;
    private final ListView listView;
    /**
     * Shared with the adapter by reference. It changes only inside the runnable posted to the main
     * looper.
     */
    private final ArrayList<EcalendarTableDataBean> records = new ArrayList<>();
    private final RecordAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last keyword searched; category changes and resume reuse it.
     */
    private String keyword = "";
    private boolean paused;
    /**
     * Incremented by each refresh. A posted result applies only if the value it captured is still
     * current.
     */
    private int generation;
    private MainActivity.ListCallback callback;

    public RecordListManager(Activity activity, boolean future, int category) {
        this.activity = activity;
        this.future = future;
        this.category = category;
        listView = new ListView(activity);
        adapter = new RecordAdapter(listView, records, activity, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes records directly, because the adapter shows this same list.
                EcalendarTableDataBean bean = records.get(position);
                // The target activity is named by a string, so its class is not referenced at
                // compile time.
                Intent intent = new Intent().setClassName(RecordListManager.this.activity,
                        "cn.ralvitor.ecalendar.tools.notebook.RecordsDetialsActivity");
                intent.putExtra("noteId", bean.id);
                intent.putExtra("line_type", bean.lineType);
                intent.putExtra("sub_catid", bean.sub_catid);
                RecordListManager.this.activity.startActivity(intent);
            }
        });
        // Loads immediately; an empty keyword matches every record.
        refresh("");
    }

    public void setCallback(MainActivity.ListCallback callback) {
        this.callback = callback;
    }

    public View getView() {
        return listView;
    }

    public void setCategory(int category) {
        this.category = category;
        // Rereads with the current keyword, so the search filter survives a category change.
        refresh(keyword);
    }

    public void refresh(final String keyword) {
        this.keyword = keyword;
        // The category and generation are captured now, so later calls do not change what this run
        // reads or how its result is judged.
        final int cat = category;
        final int gen = ++generation;
        new Thread() {
            @Override
            public void run() {
                Calendar today = Calendar.getInstance();
                // Dates become yyyymmdd integers so one comparison orders them. Calendar.MONTH
                // counts from 0, hence the +1; month 3, day 5 contributes 305.
                int from = today.get(Calendar.YEAR) * 10000 + (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DATE);
                final ArrayList<EcalendarTableDataBean> list = new ArrayList<>();
                Cursor c = NoticeDao.getInstance(activity).queryNotes(cat, -1);
                while (c.moveToNext()) {
                    EcalendarTableDataBean bean = DatabaseManager.fromCursor(c, new EcalendarTableDataBean());
                    // contains("") is true, so an empty keyword matches every record.
                    boolean match = Html.fromHtml(bean.title).toString().contains(keyword) || bean.note.contains(keyword);
                    if (match && (!future || bean.syear * 10000 + bean.smonth * 100 + bean.sdate >= from)) {
                        list.add(bean);
                    }
                }
                // Closed once all rows have been read on this thread.
                c.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer refresh started after this one, so this stale result is dropped.
                        if (gen != generation) {
                            return;
                        }
                        records.clear();
                        records.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    public void pause() {
        // Only marks the pause; no read is stopped.
        paused = true;
    }

    /** Coming back, the list is read again in case records changed meanwhile. */
    public void resume() {
        // Rereads only after a pause, so a resume without a pause does nothing.
        if (paused) {
            paused = false;
            refresh(keyword);
        }
    }

    public void destroy() {
        // Drops posted results that have not run yet.
        handler.removeCallbacksAndMessages(null);
    }
}
