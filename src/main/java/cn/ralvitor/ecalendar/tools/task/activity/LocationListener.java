package cn.ralvitor.ecalendar.tools.task.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** One location fix is enough: stops the client and hands the fix (2) or the failure (3) to the screen. */
public class LocationListener implements BDLocationListener {
    private final TaskPlaceEditActivity activity;

    public LocationListener(TaskPlaceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (activity.locationClient != null) activity.locationClient.stop();
        boolean ok = location != null && location.getLocType() == BDLocation.TypeNetWorkLocation;
        activity.handler.obtainMessage(ok ? 2 : 3, location).sendToTarget();
    }
}
