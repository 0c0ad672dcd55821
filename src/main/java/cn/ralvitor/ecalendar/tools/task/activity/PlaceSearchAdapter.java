package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.model.ContactBean;

/** A page of search results, shown as the history is. */
class PlaceSearchAdapter extends PlaceHistoryAdapter {
	PlaceSearchAdapter(Context context, ArrayList<ContactBean> places) {
		super(context, places);
	}
}
