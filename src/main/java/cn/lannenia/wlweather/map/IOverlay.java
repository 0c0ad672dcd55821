/*
 * Declares the members shared by overlays such as ICircleDelegate and IOverlayGroup; all but
 * destroy may throw RemoteException.
 */
package cn.lannenia.wlweather.map;

import android.os.RemoteException;

public interface IOverlay {

    boolean isVisible() throws RemoteException;

    String getId() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    float getZIndex() throws RemoteException;

    void destroy();

    boolean isSameOverlay(IOverlay other) throws RemoteException;

    int getOverlayHashCode() throws RemoteException;
}
