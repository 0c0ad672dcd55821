/*
 * Returns the tapped search result to the caller as RESULT_OK and closes the address picker.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.MapPoiBean;

/** A found place is the chosen one: name, address, city and position go back. */
class PoiItemClickListener implements AdapterView.OnItemClickListener {
    private final AddressSelectActivity activity;

    PoiItemClickListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes poiList.list directly, so the list view must show that list in the same
        // order.
        MapPoiBean bean = activity.poiList.list.get(position);
        Intent intent = new Intent();
        intent.putExtra("name", bean.PoiName);
        intent.putExtra("address", bean.poiAddress);
        // The city key is the one the search ran in, not read from the place.
        intent.putExtra("cityKey", activity.cityKey);
        intent.putExtra("lat", bean.lat);
        intent.putExtra("lon", bean.lon);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
