/*
 * Wraps a binder so that its transactions go through the Shizuku service rather than straight to
 * it. Most IBinder methods pass to the wrapped binder unchanged. transact instead packs the target
 * binder, the code and the caller's data into one parcel and sends it as code 1 to the service
 * from BinderConnectionHelper.getService. Before that, it asks the server for its version with
 * code 3 and caches the answer in BinderConnectionHelper.version. That version decides how the
 * flags are sent.
 */
package shell;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.FileDescriptor;
import java.util.Objects;

import remote.RemoteBinderStub;
import remote.RemoteBinderWrapper;

/**
 * Forwards calls to a binder through the Shizuku service; local interface lookups return null.
 */
public final class ShizukuBinderProxy implements IBinder {
    public final IBinder binder;

    public ShizukuBinderProxy(IBinder binder) {
        // A null binder fails here rather than on the first forwarded call.
        this.binder = Objects.requireNonNull(binder);
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        binder.dump(fd, args);
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
        binder.dumpAsync(fd, args);
    }

    @Override
    public String getInterfaceDescriptor() throws RemoteException {
        return binder.getInterfaceDescriptor();
    }

    @Override
    public boolean isBinderAlive() {
        return binder.isBinderAlive();
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        binder.linkToDeath(recipient, flags);
    }

    @Override
    public boolean pingBinder() {
        return binder.pingBinder();
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        // Returning null means no local object is handed out, so calls on this binder reach
        // transact.
        return null;
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) {
        int version = 0;
        // When BinderConnectionHelper.disabled is set, the version query is skipped and version
        // stays 0, so the flags go in the transact argument.
        if (!BinderConnectionHelper.disabled) {
            version = BinderConnectionHelper.version;
            // -1 means the version is not yet known; once it has been read it is cached, and later
            // calls skip the query.
            if (version == -1) {
                try {
                    RemoteBinderWrapper service = (RemoteBinderWrapper) BinderConnectionHelper.getService();
                    Parcel parcel = Parcel.obtain();
                    Parcel versionReply = Parcel.obtain();

                    try {
                        parcel.writeInterfaceToken("moe.shizuku.server.IShizukuService");
                        // A false return is ignored; readException below still checks the reply.
                        if (!service.binder.transact(3, parcel, versionReply, 0)) {
                            int unused = RemoteBinderStub.DEFAULT_CODE;
                        }

                        versionReply.readException();
                        version = versionReply.readInt();
                    } finally {
                        versionReply.recycle();
                        parcel.recycle();
                    }

                    BinderConnectionHelper.version = version;
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                } catch (SecurityException e) {
                    // When the query is refused, -1 is used for this call only and is not cached,
                    // so the next call asks again.
                    version = -1;
                }
            }
        }

        // Services from version 13 on take the flags in the parcel and are always called synchronously.
        boolean sendFlags = false;
        // Example: with version 13 the flags are written into the parcel and transact gets 0; with
        // 12 or -1 they are left out of the parcel and passed to transact.
        if (version >= 13) {
            sendFlags = true;
        }

        Parcel parcel = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("moe.shizuku.server.IShizukuService");
            parcel.writeStrongBinder(binder);
            parcel.writeInt(code);

            if (sendFlags) {
                parcel.writeInt(flags);
            }

            // The caller's data follows the header, so the server reads token, binder, code and
            // any flags before the original payload.
            parcel.appendFrom(data, 0, data.dataSize());
            if (sendFlags) {
                try {
                    ((RemoteBinderWrapper) BinderConnectionHelper.getService()).binder.transact(1, parcel, reply, 0);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            } else {
                try {
                    ((RemoteBinderWrapper) BinderConnectionHelper.getService()).binder.transact(1, parcel, reply, flags);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }
        } finally {
            parcel.recycle();
        }

        // Returns true whatever the service replied; a RemoteException is rethrown unchecked.
        return true;
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return binder.unlinkToDeath(recipient, flags);
    }

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
            android.os.ShellCallback shellCallback, android.os.ResultReceiver resultReceiver) throws RemoteException {
        binder.shellCommand(in, out, err, args, shellCallback, resultReceiver);
    }
}
