/*
 * Main-looper handler for the address screen. Message 1 carries a MapPoiListBean that replaces
 * poiList and is fed to the adapter. The adapter, an inner class of the activity, is created only
 * on the first result. Message 2 only shows a failure toast.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.MapPoiListBean;
import cn.ralvitor.ecalendar.longshi.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** 1: the found places are listed; 2: the search failed. */
class AddressHandler extends Handler {
    private final AddressSelectActivity activity;

    AddressHandler(AddressSelectActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.poiList = (MapPoiListBean) msg.obj;
            if (activity.poiAdapter == null) {
                // Built with activity.new because PoiAdapter is an inner class that needs its
                // enclosing activity.
                activity.poiAdapter = activity.new PoiAdapter();
            }
            activity.poiAdapter.setData(activity.poiList);
            // setAdapter runs on every result, not only the first one.
            activity.poiListView.setAdapter(activity.poiAdapter);
        } else if (msg.what == 2) {
            CalendarUtils.showToast(activity, R.string.location_search_failed);
        }
    }
}
