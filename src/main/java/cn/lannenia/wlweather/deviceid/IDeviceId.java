/*
 * Binder interface for asking a remote service for a device ID and whether the ID is supported.
 * Stub.asInterface turns an IBinder into an IDeviceId, returning a same-process implementation as
 * is and otherwise wrapping the binder in Proxy. Proxy writes the interface token into a parcel,
 * calls transact with code 1 for getDeviceId or 3 for isSupported, rethrows any remote exception
 * through readException, then reads the reply value.
 */
package cn.lannenia.wlweather.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceId extends IInterface {

    abstract class Stub extends Binder implements IDeviceId {
        /**
         * Returns null for a null binder. queryLocalInterface yields a local object only when one
         * is registered under this descriptor in the same process; any other result, or one that
         * is not an IDeviceId, gets a Proxy.
         */
        public static IDeviceId asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
            if (iin == null || !(iin instanceof IDeviceId)) {
                return new Proxy(obj);
            }
            return (IDeviceId) iin;
        }

        private static class Proxy implements IDeviceId {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Flags 0 makes a two-way call that waits until the reply parcel is filled.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true.
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    String getDeviceId() throws RemoteException;

    boolean isSupported() throws RemoteException;
}
