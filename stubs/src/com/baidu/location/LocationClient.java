// Stand-in for Baidu location's LocationClient (not served): start() reports, on the main thread, the
// position saved in the SharedPreferences file "stub_location" (latitude, longitude, province, city,
// district); without a saved latitude it reports locType TypeCriteriaException and no position.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(() -> {
            SharedPreferences sp = context.getSharedPreferences("stub_location", Context.MODE_PRIVATE);
            BDLocation location = new BDLocation();
            if (sp.contains("latitude")) {
                location.locType = BDLocation.TypeNetWorkLocation;
                location.latitude = Double.parseDouble(sp.getString("latitude", "0"));
                location.longitude = Double.parseDouble(sp.getString("longitude", "0"));
                location.province = sp.getString("province", null);
                location.city = sp.getString("city", null);
                location.district = sp.getString("district", null);
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
