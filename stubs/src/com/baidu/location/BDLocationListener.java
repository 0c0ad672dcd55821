// Stand-in for Baidu location's BDLocationListener (not served).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
