/*
 * Lists saved events of the kinds in KINDS. It reads NoticeDao cursors into maps that a two-line
 * SimpleAdapter displays. The kind filter lives in a field, so refresh may be called before the
 * view exists and is applied once onCreateView runs. Tapping a row opens the detail screen with
 * that row's id.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.ralvitor.ecalendar.manager.NoticeDao;

/**
 * The saved birthdays (1003), anniversaries (1004), countdowns (1005) and own festivals (999), one
 * kind or all; tapping one shows its detail.
 */
public class FestivalFragment extends Fragment {
    private static final int[] KINDS = {1003, 1004, 1005, 999};
    private ListView listView;
    private final ArrayList<Map<String, Object>> rows = new ArrayList<>();
    /**
     * -2 shows every kind. newInstance sets -4, birthdays only, when not all.
     */
    private int kind = -2;

    public static FestivalFragment newInstance(boolean all) {
        FestivalFragment fragment = new FestivalFragment();
        fragment.kind = all ? -2 : -4;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "date"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The map stores the id as a boxed Integer, so the cast unboxes it for the extra.
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent()
                .setClassName(getActivity(), "cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity")
                .putExtra("dataId", (Integer) rows.get(position).get("id"))));
        // Applies the filter stored by newInstance or by an earlier refresh, now that listView
        // exists.
        refresh(kind);
        return listView;
    }

    /** Shows one kind: -2 all, -4 birthdays, -5 anniversaries, -6 countdowns, -7 own festivals. */
    public void refresh(int code) {
        kind = code;
        // Before onCreateView only the filter is remembered, and the rows are filled later.
        if (listView == null) return;
        rows.clear();
        for (int k = 0; k < KINDS.length; k++) {
            // Code -4-k selects KINDS[k], so -4 matches 1003 and -7 matches 999. Code -2 passes
            // every k.
            if (code != -2 && code != -4 - k) continue;
            Cursor c = NoticeDao.getInstance(getActivity()).queryTodos(KINDS[k]);
            while (c.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                row.put("id", c.getInt(c.getColumnIndex("id")));
                row.put("title", c.getString(c.getColumnIndex("title")));
                // An isNormal of 0 marks a lunar date and adds the prefix. Year, month and day are
                // joined with dashes and are not zero-padded.
                row.put("date", (c.getInt(c.getColumnIndex("isNormal")) == 0 ? "农历 " : "") + c.getInt(c.getColumnIndex("syear"))
                        + "-" + c.getInt(c.getColumnIndex("smonth")) + "-" + c.getInt(c.getColumnIndex("sdate")));
                rows.add(row);
            }
            // Each kind's cursor is closed before the next kind is queried.
            c.close();
        }
        ((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
    }
}
