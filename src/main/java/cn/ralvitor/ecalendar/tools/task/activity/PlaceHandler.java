package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.model.ContactBean;

/** 1: a page of search results (arg1 the page, obj the places); 2: the history was read. */
class PlaceHandler extends Handler {
	private final SelectPlaceActivity activity;

	PlaceHandler(SelectPlaceActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		SelectPlaceActivity a = activity;
		if (msg.what == 1) {
			ArrayList<ContactBean> page = (ArrayList<ContactBean>) msg.obj;
			if (msg.arg1 == 1) a.searchResults.places.clear();
			a.searchResults.places.addAll(page);
			a.searchResults.hasMore = !page.isEmpty();
			a.isLoadingMore = false;
			a.isSearching = true;
			if (a.searchResultAdapter == null) a.searchResultAdapter = new PlaceSearchAdapter(a, a.searchResults.places);
			a.placeListView.setAdapter(a.searchResultAdapter);
			a.searchResultAdapter.notifyDataSetChanged();
		} else if (msg.what == 2) {
			a.historyAdapter = new PlaceHistoryAdapter(a, a.historyPlaces.places);
			a.placeListView.setAdapter(a.historyAdapter);
		}
	}
}
