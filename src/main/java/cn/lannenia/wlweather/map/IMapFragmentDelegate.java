/*
 * Declares callbacks shaped like a fragment's: onAttach, onCreate, onCreateView, onResume, onPause
 * and onDestroy, plus getMapDelegate to reach the IMapDelegate; all but onAttach may throw
 * RemoteException.
 */
package cn.lannenia.wlweather.map;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IMapFragmentDelegate {
    void onCreate(Bundle savedInstanceState) throws RemoteException;

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws RemoteException;

    void onAttach(Context context);

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroy() throws RemoteException;

    IMapDelegate getMapDelegate() throws RemoteException;
}
