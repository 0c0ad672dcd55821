/*
 * Main-thread side of the place editor. History loads and clears arrive as 1 and rebuild the list
 * along with historyMap. Location fixes arrive as 2 or 3 and fill or reset the GPS line. 1011
 * carries a place chosen in search, which goes back through PlaceHelper like a tapped history
 * entry.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.location.BDLocation;

import org.json.JSONObject;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.model.ContactBean;

/**
 * The place editor's UI side: 1 places used before, 2 located (obj the fix), 3 not located, 1011 a
 * place picked in the search screen (obj its "location" JSON), which goes back to the caller.
 */
public class PlaceEditHandler extends Handler {
    private final TaskPlaceEditActivity activity;

    public PlaceEditHandler(TaskPlaceEditActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ArrayList<ContactBean> places = (ArrayList<ContactBean>) msg.obj;
            // FooterClickListener sends placeCache.items itself; clearing that list first would
            // empty the source before addAll.
            if (places != activity.placeCache.items) {
                activity.placeCache.items.clear();
                if (places != null) activity.placeCache.items.addAll(places);
            }
            // historyMap maps address to detailAddress; PlaceHelper checks it to avoid duplicate
            // history entries.
            activity.historyMap.clear();
            for (ContactBean place : activity.placeCache.items) activity.historyMap.put(place.address, place.detailAddress);
            // The clear footer is hidden when there is nothing to clear.
            activity.footView.setVisibility(activity.placeCache.items.isEmpty() ? View.GONE : View.VISIBLE);
            activity.historyList.setAdapter(new PlaceSearchAdapter(activity, activity.placeCache.items));
        } else if (msg.what == 2) {
            BDLocation location = (BDLocation) msg.obj;
            activity.locating = false;
            // Null parts become "", so address is province + city + district with the missing
            // parts dropped.
            activity.cityName = location.getCity() == null ? "" : location.getCity();
            activity.address = (location.getProvince() == null ? "" : location.getProvince()) + activity.cityName
                    + (location.getDistrict() == null ? "" : location.getDistrict());
            // coordE holds the latitude and coordF the longitude.
            activity.coordE = location.getLatitude();
            activity.coordF = location.getLongitude();
            activity.gpsText.setText(activity.address);
            // The retry link is hidden after a fix and shown again on failure (3).
            activity.gpsRetryText.setVisibility(View.GONE);
        } else if (msg.what == 3) {
            activity.locating = false;
            activity.gpsText.setText(R.string.life_locate_failed);
            activity.gpsRetryText.setVisibility(View.VISIBLE);
        } else if (msg.what == 1011) {
            try {
                JSONObject place = new JSONObject((String) msg.obj);
                if (activity.helper == null) activity.helper = new PlaceHelper(activity);
                // A missing x or y defaults to 0; a missing address gives "", which PlaceHelper
                // does not store in history.
                activity.helper.finish(place.optString("address"), place.optDouble("x", 0), place.optDouble("y", 0));
            } catch (Exception e) {
                // Malformed JSON is only logged, and the screen stays open.
                e.printStackTrace();
            }
        }
    }
}
