package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;

import cn.ralvitor.ecalendar.manager.ContactDatabase;
import cn.ralvitor.ecalendar.model.ContactBean;

/** Reads the places used before (newest first) and tells the handler (message 2). */
class HistoryLoadThread extends Thread {
	private final SelectPlaceActivity activity;
	private final Context context;

	HistoryLoadThread(SelectPlaceActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		Cursor c = ContactDatabase.getInstance(context).query(activity.historyPlaces.getRecordKey());
		try {
			if (c != null && c.moveToFirst()) {
				JSONArray array = new JSONArray(c.getString(c.getColumnIndexOrThrow("data")));
				for (int i = 0; i < array.length(); i++) {
					ContactBean bean = new ContactBean();
					bean.parse(array.getJSONObject(i));
					activity.historyPlaces.places.add(bean);
					activity.cityHistoryMap.put(bean.name, bean.address);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		activity.handler.sendEmptyMessage(2);
	}
}
