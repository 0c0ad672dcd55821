/*
 * Applies search answers on the main thread: it ends the loading state, then adds a page to
 * searchResults or replaces historyPlaces and historyMap. show swaps the list footer and sets a
 * new adapter; history is drawn only while page 0 shows.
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

/** Shows found places (1, arg1 the page), a failed search (2) or the places used before (3). */
public class SearchHandler extends Handler {
    private final TaskPlaceSelectActivity activity;

    public SearchHandler(TaskPlaceSelectActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    private static void show(TaskPlaceSelectActivity a, ArrayList<ContactBean> places, View footer) {
        // Footers are changed with no adapter attached, and the fresh adapter set afterwards makes
        // the list include the new footer.
        a.resultList.setAdapter(null);
        if (a.resultList.getFooterViewsCount() > 0) a.resultList.removeFooterView(a.footView);
        if (a.resultList.getFooterViewsCount() > 0) a.resultList.removeFooterView(a.extraFooterView);
        if (footer != null) a.resultList.addFooterView(footer);
        a.resultList.setAdapter(new PlaceSearchAdapter(a, places));
    }

    @Override
    public void handleMessage(Message msg) {
        // Every answer, failed or not, ends the pending load.
        activity.loadingMore = false;
        activity.moreText.setVisibility(View.VISIBLE);
        activity.moreProgress.setVisibility(View.GONE);
        // Message 2 skips parsing; a null from parseAddresses is handled the same way, with the
        // network toast.
        ArrayList<ContactBean> places = msg.what == 2 ? null : activity.parseAddresses((String) msg.obj);
        if (places == null) {
            CalendarUtils.showToast(activity, R.string.checknet);
        } else if (msg.what == 1) {
            // Page 1 starts a new search, so earlier results go; later pages append.
            if (msg.arg1 == 1) activity.searchResults.items.clear();
            activity.searchResults.items.addAll(places);
            activity.pageIndex = msg.arg1;
            show(activity, activity.searchResults.items, activity.searchResults.hasMore ? activity.footView : null);
            // Selects the first new row: 30 results after adding 10 select index 20.
            activity.resultList.setSelection(activity.searchResults.items.size() - places.size());
        } else {
            activity.historyPlaces.items.clear();
            activity.historyPlaces.items.addAll(places);
            activity.historyMap.clear();
            // A repeated address keeps the detail of its last place.
            for (ContactBean place : places) activity.historyMap.put(place.address, place.detailAddress);
            if (activity.pageIndex == 0) show(activity, activity.historyPlaces.items, places.isEmpty() ? null : activity.extraFooterView);
        }
    }
}
