package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.ContactBean;

/** Shows search results (1, arg1 the page), a failed search (2) or the places used before (3). */
public class PlaceHandler extends Handler {
    private final SelectPlaceActivity activity;

    public PlaceHandler(SelectPlaceActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        SelectPlaceActivity a = activity;
        a.isLoadingMore = false;
        a.footMoreText.setVisibility(View.VISIBLE);
        a.footProgressBar.setVisibility(View.GONE);
        ArrayList<ContactBean> places = (ArrayList<ContactBean>) msg.obj;
        if (msg.what == 2 || places == null) {
            CalendarUtils.showToast(a, R.string.checknet);
        } else if (msg.what == 1) {
            if (msg.arg1 == 1) a.searchResults.places.clear();
            a.searchResults.places.addAll(places);
            a.isSearching = true;
            a.placeListView.setAdapter(null);
            if (a.placeListView.getFooterViewsCount() > 0) a.placeListView.removeFooterView(a.footView);
            if (a.searchResults.hasMore) a.placeListView.addFooterView(a.footView);
            a.searchResultAdapter = new PlaceSearchAdapter(a, a.searchResults.places);
            a.placeListView.setAdapter(a.searchResultAdapter);
            a.placeListView.setSelection(a.searchResults.places.size() - places.size());
        } else {
            a.historyPlaces.places.clear();
            a.historyPlaces.places.addAll(places);
            a.cityHistoryMap.clear();
            for (ContactBean bean : places) a.cityHistoryMap.put(bean.name, bean.address);
            if (!a.isSearching) {
                a.historyAdapter = new PlaceHistoryAdapter(a, a.historyPlaces.places);
                a.placeListView.setAdapter(a.historyAdapter);
            }
        }
    }
}
