package remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of the shell user service: sends exec calls to its binder.
 */
public final class RemoteServiceProxy {
    public final IBinder binder;

    public RemoteServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    /** Runs a command in the service and returns its exit code; errors the service reports are rethrown. */
    public int exec(String command) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The order must match RemoteServiceStub.onTransact: the token, then the command. The
            // reply holds the exception header, then the int.
            data.writeInterfaceToken(RemoteServiceStub.DESCRIPTOR);
            data.writeString(command);
            binder.transact(RemoteServiceStub.TRANSACTION_exec, data, reply, 0);
            // readException rethrows an exception the service wrote before the exit code is read.
            reply.readException();
            return reply.readInt();
        } finally {
            // Both parcels are recycled even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }
}
