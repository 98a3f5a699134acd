package remote;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of the shell user service: unpacks an exec call and answers it with the exit code.
 */
public abstract class RemoteServiceStub extends Binder {
    public static final String DESCRIPTOR = "com.taldetec.app.IShellService";
    /**
     * App call codes start at FIRST_CALL_TRANSACTION. The proxy sends the same constant.
     */
    public static final int TRANSACTION_exec = FIRST_CALL_TRANSACTION;
    /** Version of this interface. */
    public static final int version = 1;

    /** Runs a shell command and returns its exit code. */
    public abstract int exec(String command);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_exec) {
            // enforceInterface throws SecurityException when the caller's token is not DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            int exitCode = exec(data.readString());
            // The no-exception header goes before the result because the proxy's readException
            // reads it first.
            reply.writeNoException();
            reply.writeInt(exitCode);
            return true;
        }
        // Any other code gets Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
