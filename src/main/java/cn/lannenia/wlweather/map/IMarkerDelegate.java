/*
 * Declares what a map marker exposes: position, title and snippet, an attached object, icons and
 * alpha, info-window display, visibility, anchor, z-index, draw order, rotation and period. Only
 * getIcons, remove, setPeriod, setRotateAngle and isInfoWindowShown declare RemoteException. It
 * does not extend IOverlay, and equalsMarker compares against another IMarkerDelegate.
 */
package cn.lannenia.wlweather.map;

import android.os.RemoteException;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;

public interface IMarkerDelegate {

    void setPosition(LatLng latLng);

    LatLng getPosition();

    String getTitle();

    String getSnippet();

    Object getObject();

    ArrayList<BitmapDescriptor> getIcons() throws RemoteException;

    float getAlpha();

    LatLng getLatLng();

    void showInfoWindow();

    void hideInfoWindow();

    boolean remove() throws RemoteException;

    void destroy();

    void setObject(Object object);

    void setIcon(BitmapDescriptor icon);

    void setVisible(boolean visible);

    String getId();

    int getDrawOrder();

    void setPeriod(int period) throws RemoteException;

    int getPeriod();

    void setRotateAngle(float angle) throws RemoteException;

    boolean equalsMarker(IMarkerDelegate other);

    void setAnchor(float anchorU, float anchorV);

    void setZIndex(float zIndex);

    boolean isVisible();

    boolean isDraggable();

    boolean isInfoWindowShown() throws RemoteException;
}
