/*
 * Saves a newly chosen place at the head of the editor's history, returns it as a JSON string
 * extra and closes the editor.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvitor.ecalendar.manager.ContactDatabase;
import cn.ralvitor.ecalendar.model.ContactBean;

/** Ends the place editor with a place: keeps it first among the places used, returns it as "location". */
public class PlaceHelper {
    private final TaskPlaceEditActivity activity;

    public PlaceHelper(TaskPlaceEditActivity activity) {
        this.activity = activity;
    }

    public void finish(String address, double x, double y) {
        // Empty addresses and addresses already in historyMap are not stored again; historyMap
        // itself is not updated here.
        if (!address.isEmpty() && !activity.historyMap.containsKey(address)) {
            ContactBean place = new ContactBean();
            place.address = address;
            place.x = place.latitude = x;
            place.y = place.longitude = y;
            // Index 0 puts the newest place first, and the whole list is saved with the current
            // time.
            activity.placeCache.items.add(0, place);
            ContactDatabase.getInstance(activity).saveRecord(activity.placeCache.getKey(), activity.placeCache.getData(), System.currentTimeMillis());
        }
        try {
            // x and y are also copied into latitude and longitude on the bean; mapPicPath is
            // always empty.
            JSONObject json = new JSONObject().put("address", address).put("x", x).put("y", y).put("mapPicPath", "");
            // If building the JSON fails, no result is set, but the editor still finishes.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("location", json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
