/*
 * Converts a LatLng to a screen Point; the conversion may throw RemoteException.
 */
package cn.lannenia.wlweather.map;

import android.graphics.Point;
import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;

/**
 * 地图投影接口
 */
public interface IProjection {

    Point toScreenLocation(LatLng location) throws RemoteException;
}
