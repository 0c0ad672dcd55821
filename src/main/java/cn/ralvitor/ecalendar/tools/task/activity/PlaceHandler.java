/*
 * Main-thread side of the place selector. Every message first resets the load-more footer. It then
 * warns about the network, appends a page of search results, or refreshes the stored history.
 */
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
        // Reset for every code, so a failed page also re-enables loading more.
        activity.isLoadingMore = false;
        activity.footMoreText.setVisibility(View.VISIBLE);
        activity.footProgressBar.setVisibility(View.GONE);
        ArrayList<ContactBean> places = (ArrayList<ContactBean>) msg.obj;
        // A null list counts as failure even for codes 1 and 3.
        if (msg.what == 2 || places == null) {
            CalendarUtils.showToast(activity, R.string.checknet);
        } else if (msg.what == 1) {
            // Page 1 starts a new result set; later pages append.
            if (msg.arg1 == 1) activity.searchResults.places.clear();
            activity.searchResults.places.addAll(places);
            activity.isSearching = true;
            // The adapter is detached while the footer is removed and re-added, then a new one is
            // bound. The footer is kept only while hasMore is set, which PlaceSearchThread does
            // before posting.
            activity.placeListView.setAdapter(null);
            if (activity.placeListView.getFooterViewsCount() > 0) activity.placeListView.removeFooterView(activity.footView);
            if (activity.searchResults.hasMore) activity.placeListView.addFooterView(activity.footView);
            activity.searchResultAdapter = new PlaceSearchAdapter(activity, activity.searchResults.places);
            activity.placeListView.setAdapter(activity.searchResultAdapter);
            // Scrolls to the first row of the new page: 20 old plus 10 new gives 30 - 10 = 20, and
            // page 1 gives 0.
            activity.placeListView.setSelection(activity.searchResults.places.size() - places.size());
        } else {
            activity.historyPlaces.places.clear();
            activity.historyPlaces.places.addAll(places);
            activity.cityHistoryMap.clear();
            // cityHistoryMap maps name to address.
            for (ContactBean bean : places) activity.cityHistoryMap.put(bean.name, bean.address);
            // While search results are on screen, the history is stored but not shown.
            if (!activity.isSearching) {
                activity.historyAdapter = new PlaceHistoryAdapter(activity, activity.historyPlaces.places);
                activity.placeListView.setAdapter(activity.historyAdapter);
            }
        }
    }
}
