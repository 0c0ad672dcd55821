package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.ContactBean;

/** Shows found places (1, arg1 the page), a failed search (2) or the places used before (3). */
public class SearchHandler extends Handler {
    private final TaskPlaceSelectActivity activity;

    public SearchHandler(TaskPlaceSelectActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    private static void show(TaskPlaceSelectActivity a, ArrayList<ContactBean> places, View footer) {
        a.resultList.setAdapter(null);
        if (a.resultList.getFooterViewsCount() > 0) a.resultList.removeFooterView(a.footView);
        if (a.resultList.getFooterViewsCount() > 0) a.resultList.removeFooterView(a.extraFooterView);
        if (footer != null) a.resultList.addFooterView(footer);
        a.resultList.setAdapter(new PlaceSearchAdapter(a, places));
    }

    @Override
    public void handleMessage(Message msg) {
        TaskPlaceSelectActivity a = activity;
        a.loadingMore = false;
        a.moreText.setVisibility(View.VISIBLE);
        a.moreProgress.setVisibility(View.GONE);
        ArrayList<ContactBean> places = msg.what == 2 ? null : a.parseAddresses((String) msg.obj);
        if (places == null) {
            CalendarUtils.showToast(a, R.string.checknet);
        } else if (msg.what == 1) {
            if (msg.arg1 == 1) a.searchResults.items.clear();
            a.searchResults.items.addAll(places);
            a.pageIndex = msg.arg1;
            show(a, a.searchResults.items, a.searchResults.hasMore ? a.footView : null);
            a.resultList.setSelection(a.searchResults.items.size() - places.size());
        } else {
            a.historyPlaces.items.clear();
            a.historyPlaces.items.addAll(places);
            a.historyMap.clear();
            for (ContactBean place : places) a.historyMap.put(place.address, place.detailAddress);
            if (a.pageIndex == 0) show(a, a.historyPlaces.items, places.isEmpty() ? null : a.extraFooterView);
        }
    }
}
