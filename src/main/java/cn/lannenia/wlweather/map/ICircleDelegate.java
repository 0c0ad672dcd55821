/*
 * Declares setters and getters for a circle overlay's radius, stroke, fill and center, on top of
 * the IOverlay members; every method here may throw RemoteException.
 */
package cn.lannenia.wlweather.map;

import android.os.RemoteException;

import com.amap.api.maps2d.model.LatLng;

public interface ICircleDelegate extends IOverlay {

    void setRadius(double radius) throws RemoteException;

    void setStrokeWidth(float strokeWidth) throws RemoteException;

    void setStrokeColor(int strokeColor) throws RemoteException;

    void setFillColor(int fillColor) throws RemoteException;

    void setCenter(LatLng center) throws RemoteException;

    float getStrokeWidth() throws RemoteException;

    int getStrokeColor() throws RemoteException;

    int getFillColor() throws RemoteException;
}
