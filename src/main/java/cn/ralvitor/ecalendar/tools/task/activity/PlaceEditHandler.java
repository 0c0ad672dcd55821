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
        TaskPlaceEditActivity a = activity;
        if (msg.what == 1) {
            ArrayList<ContactBean> places = (ArrayList<ContactBean>) msg.obj;
            if (places != a.placeCache.items) {
                a.placeCache.items.clear();
                if (places != null) a.placeCache.items.addAll(places);
            }
            a.historyMap.clear();
            for (ContactBean place : a.placeCache.items) a.historyMap.put(place.address, place.detailAddress);
            a.footView.setVisibility(a.placeCache.items.isEmpty() ? View.GONE : View.VISIBLE);
            a.historyList.setAdapter(new PlaceSearchAdapter(a, a.placeCache.items));
        } else if (msg.what == 2) {
            BDLocation location = (BDLocation) msg.obj;
            a.locating = false;
            a.cityName = location.getCity() == null ? "" : location.getCity();
            a.address = (location.getProvince() == null ? "" : location.getProvince()) + a.cityName
                    + (location.getDistrict() == null ? "" : location.getDistrict());
            a.coordE = location.getLatitude();
            a.coordF = location.getLongitude();
            a.gpsText.setText(a.address);
            a.gpsRetryText.setVisibility(View.GONE);
        } else if (msg.what == 3) {
            a.locating = false;
            a.gpsText.setText(R.string.life_locate_failed);
            a.gpsRetryText.setVisibility(View.VISIBLE);
        } else if (msg.what == 1011) {
            try {
                JSONObject place = new JSONObject((String) msg.obj);
                if (a.helper == null) a.helper = new PlaceHelper(a);
                a.helper.finish(place.optString("address"), place.optDouble("x", 0), place.optDouble("y", 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
