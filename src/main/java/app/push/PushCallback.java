/*
 * Binder interface through which the push service hands each message to a client. Its Stub
 * registers itself under DESCRIPTOR, and asInterface looks that descriptor up on a binder.
 */
package app.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback the push service calls with each decoded push message.
 */
public interface PushCallback extends IInterface {

    void onPushMessage(String message) throws RemoteException;

    abstract class Stub extends Binder implements PushCallback {
        public static final String DESCRIPTOR = "app.push.PushCallback";

        public Stub() {
            // Registers this object as the local implementation for DESCRIPTOR, so
            // queryLocalInterface on it finds it.
            attachInterface(this, DESCRIPTOR);
        }

        public static PushCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Returns the object only when the binder's local interface under DESCRIPTOR is a
            // PushCallback, otherwise null; a null binder also gives null.
            return local instanceof PushCallback ? (PushCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
