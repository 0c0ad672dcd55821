/*
 * Declares the operations the app calls on a map: camera moves and camera state, map type and
 * traffic, location display, UI controls, adding markers, circles and polylines, and resume, pause
 * and destroy hooks. Results use the maps2d library's own types, such as Marker, Circle,
 * CameraPosition and LatLngBounds, and getUiSettings returns that library's UiSettings rather than
 * IUiSettings. Only some methods declare RemoteException, so callers must catch it for those and
 * not for the rest.
 */
package cn.lannenia.wlweather.map;

import android.location.Location;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;

/**
 * 地图的抽象定义
 */
public interface IMapDelegate {

    float getScalePerPixel();

    Handler getMainHandler();

    void clear() throws RemoteException;

    float getMaxZoomLevel();

    float getMinZoomLevel();

    com.amap.api.maps2d.UiSettings getUiSettings() throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    void setMapType(int mapType) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    Location getMyLocation() throws RemoteException;

    void onResume();

    void onPause();

    CameraPosition getCameraPosition() throws RemoteException;

    View getView() throws RemoteException;

    void setTrafficEnabled(boolean enabled);

    com.amap.api.maps2d.model.Marker addMarker(MarkerOptions options) throws RemoteException;

    void setZoomPosition(int position);

    void setLogoPosition(int position);

    void setZoomGesturesEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled) throws RemoteException;

    void setLocationSource(Location location);

    /**
     * Like addMarker and addPolyline, takes the library's options object and returns the library's
     * overlay type, not one of this package's delegates.
     */
    com.amap.api.maps2d.model.Circle addCircle(CircleOptions options) throws RemoteException;

    void setScaleControlsEnabled(boolean enabled);

    void destroy();

    LatLngBounds getMapBounds();

    void setIndoorEnabled(boolean enabled);

    boolean setCustomStyleFile(String styleFileDir) throws RemoteException;

    void setOnCameraChangeListener(com.amap.api.maps2d.AMap.OnCameraChangeListener listener) throws RemoteException;

    void setOnMapLoadedListener(com.amap.api.maps2d.AMap.OnMapLoadedListener listener) throws RemoteException;

    void moveCamera(com.amap.api.maps2d.CameraUpdate update) throws RemoteException;

    void animateCamera(com.amap.api.maps2d.CameraUpdate update) throws RemoteException;

    com.amap.api.maps2d.model.Polyline addPolyline(PolylineOptions options) throws RemoteException;
}
