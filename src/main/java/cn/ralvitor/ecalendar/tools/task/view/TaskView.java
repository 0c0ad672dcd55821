/*
 * Lists the rows of lineType 6 read through NoticeDao and opens PreviewTaskActivity for a tapped
 * row. init must run first, because it creates the adapter over rows that refresh and reattach
 * rely on. refresh rebuilds ids and rows in step, so list position i maps to ids.get(i), the value
 * passed as dataId.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.AdapterListener;
import cn.ralvitor.ecalendar.manager.NoticeDao;
import cn.ralvitor.ecalendar.tools.notice.NoticeCallback;
import cn.ralvitor.ecalendar.tools.task.activity.PreviewTaskActivity;

import java.util.ArrayList;

/** The "活动" page: the saved tasks (lineType 6), newest first; a tap opens the task's preview. */
public class TaskView extends ListView implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final NoticeCallback noticeListener;
	/**
	 * Holds column 0 of each row, at the same index as that row's text in rows.
	 */
	private final ArrayList<Integer> ids = new ArrayList<>();
	private final ArrayList<String> rows = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private AdapterListener back2TopListener;

	public TaskView(Activity activity, NoticeCallback noticeListener) {
		super(activity);
		this.activity = activity;
		this.noticeListener = noticeListener;
	}

	public void setControlBack2TopShowListener(AdapterListener listener) {
		back2TopListener = listener;
	}

	public void init() {
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
		setAdapter(adapter);
		setOnItemClickListener(this);
		refresh();
	}

	public void refresh() {
		ids.clear();
		rows.clear();
		Cursor c = NoticeDao.getInstance(activity).queryByLineType(6);
		while (c.moveToNext()) {
			ids.add(c.getInt(0));
			// The shown text is column 6, then two spaces, then columns 12, 13 and 14 joined by
			// dashes.
			rows.add(c.getString(6) + "  " + c.getInt(12) + "-" + c.getInt(13) + "-" + c.getInt(14));
		}
		c.close();
		// rows is the adapter's own backing list, so clearing it, refilling it and notifying is
		// enough to redraw the list.
		adapter.notifyDataSetChanged();
	}

	public void reattach() {
		setAdapter(adapter);
	}

	public void start() {
		refresh();
	}

	public void stop() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, PreviewTaskActivity.class).putExtra("dataId", ids.get(position)));
	}
}
