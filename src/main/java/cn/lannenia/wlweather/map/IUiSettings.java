/*
 * Declares getters and setters for zoom controls, zoom, scroll and tilt gestures, the compass, the
 * my-location button, and the logo and zoom positions. isZoomControlsEnabled alone declares no
 * RemoteException, and the compass has a setter but no getter.
 */
package cn.lannenia.wlweather.map;

import android.os.RemoteException;

public interface IUiSettings {
    boolean isZoomControlsEnabled();

    void setZoomControlsEnabled(boolean enable) throws RemoteException;

    boolean isZoomGesturesEnabled() throws RemoteException;

    boolean isScrollGesturesEnabled() throws RemoteException;

    void setScrollGesturesEnabled(boolean enable) throws RemoteException;

    boolean isTiltGesturesEnabled() throws RemoteException;

    void setZoomGesturesEnabled(boolean enable) throws RemoteException;

    void setCompassEnabled(boolean enable) throws RemoteException;

    boolean isMyLocationButtonEnabled() throws RemoteException;

    void setMyLocationButtonEnabled(boolean enable) throws RemoteException;

    void setTiltGesturesEnabled(boolean enable) throws RemoteException;

    void setLogoPosition(int position) throws RemoteException;

    void setZoomPosition(int position) throws RemoteException;
}
