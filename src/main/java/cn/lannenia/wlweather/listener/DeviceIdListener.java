/*
 * Single-method callback that hands a device id string to its implementer.
 */
package cn.lannenia.wlweather.listener;

public interface DeviceIdListener {
    void onDeviceId(String deviceId);
}
