package shell;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import remote.BinderStub;

/**
 * The app's binder the Shizuku service calls back on with the answer to a permission request.
 */
public final class PermissionResultBinder extends BinderStub {
    public static final String DESCRIPTOR = "com.taldetec.app.IShizukuApplication";
    public static final int TRANSACTION_permissionResult = FIRST_CALL_TRANSACTION;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_permissionResult) {
            data.enforceInterface(DESCRIPTOR);
            int requestCode = data.readInt();
            int grantResult = data.readInt();
            BinderConnectionHelper.dispatchPermissionResult(requestCode, grantResult);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
