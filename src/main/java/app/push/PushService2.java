/*
 * Binder interface of the push service, with a Stub base for implementations. The Stub registers
 * itself under DESCRIPTOR in its constructor. asInterface finds an implementation by that
 * descriptor.
 */
package app.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the push service: callbacks, the notification switch, sending and stopping.
 */
public interface PushService2 extends IInterface {

    void registerCallback(PushCallback callback) throws RemoteException;

    void unregisterCallback(PushCallback callback) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void send(String data) throws RemoteException;

    int getPid() throws RemoteException;

    void stop() throws RemoteException;

    abstract class Stub extends Binder implements PushService2 {
        public static final String DESCRIPTOR = "app.push.PushService2";

        public Stub() {
            // attachInterface ties DESCRIPTOR to this object, so that queryLocalInterface on this
            // binder returns it.
            attachInterface(this, DESCRIPTOR);
        }

        public static PushService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Gives the object only when the binder's local interface under DESCRIPTOR implements
            // PushService2; otherwise, and for a null binder, it gives null.
            return local instanceof PushService2 ? (PushService2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
