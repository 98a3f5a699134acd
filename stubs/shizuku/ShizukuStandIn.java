// STAND-IN, not part of the app: a plain stand-in for the Shizuku service, the privileged shell
// service a device runs (device-level host). It answers the binder calls this app's Shizuku client
// (shell.BinderConnectionHelper, shell.ShizukuBinderProxy) makes, so the client runs without a device.
// It grants nothing by itself: Shizuku access, the user's answer to the permission dialog and what
// the device's shell does are set by a test's own call. A test can also make it fail.
package shizuku;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import remote.BinderWrapper;
import shell.BinderConnectionHelper;
import shell.BinderDeathListener;
import shell.PermissionResultBinder;

/**
 * Stand-in for the Shizuku service binder (descriptor "moe.shizuku.server.IShizukuService").
 */
public final class ShizukuStandIn extends Binder {
    public static final String PACKAGE = "moe.shizuku.privileged.api";

    /** The API version reported for code 3; below 13 forwarded calls carry no flags, below 11 attachApplication is unknown. */
    public int version = 13;
    /** Whether the user has allowed the app in Shizuku. */
    public boolean permissionGranted;
    /** The user's answer in the permission dialog. */
    public boolean grantOnRequest;
    /** When set, every call is answered with this exception. */
    public RuntimeException failure;
    /** The device's shell for the user service: exit code per command; null runs nothing (exit code 1). */
    public Function<String, Integer> shell;

    /** Commands the user service received. */
    public final List<String> commands = new ArrayList<>();
    /** Permission requests received. */
    public int permissionRequests;
    /** The app's binder from attachApplication. */
    public IBinder application;
    /** The last forwarded call (code 1) as read from its parcel; lastFlags is null when the layout had none. */
    public IBinder lastTarget;
    public int lastCode = -1;
    public Integer lastFlags;
    public int lastOuterFlags;
    public final ShizukuStandInShell userService = new ShizukuStandInShell(this);

    /** The service starts: the app receives its binder. */
    public void start() {
        BinderConnectionHelper.handleBinderDeath(this, PACKAGE);
    }

    /** The service dies: the app's death listener runs. */
    public void kill() {
        new BinderDeathListener().binderDied();
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < BinderConnectionHelper.TRANSACTION_transact || code > BinderConnectionHelper.TRANSACTION_addUserService) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(BinderConnectionHelper.DESCRIPTOR);
        if (code == BinderConnectionHelper.TRANSACTION_attachApplication && version < 11) {
            return false;
        }
        if (failure != null) {
            reply.writeException(failure);
            return true;
        }
        switch (code) {
            case BinderConnectionHelper.TRANSACTION_transact: {
                IBinder target = data.readStrongBinder();
                int targetCode = data.readInt();
                int targetFlags = flags;
                lastFlags = null;
                if (version >= 13) {
                    targetFlags = data.readInt();
                    lastFlags = targetFlags;
                }
                lastTarget = target;
                lastCode = targetCode;
                lastOuterFlags = flags;
                if (!permissionGranted) {
                    reply.writeException(new SecurityException("Shizuku: доступ не разрешён"));
                    return true;
                }
                Parcel targetData = Parcel.obtain();
                try {
                    targetData.appendFrom(data, data.dataPosition(), data.dataAvail());
                    return target.transact(targetCode, targetData, reply, targetFlags);
                } finally {
                    targetData.recycle();
                }
            }
            case BinderConnectionHelper.TRANSACTION_getVersion:
                reply.writeNoException();
                reply.writeInt(version);
                return true;
            case BinderConnectionHelper.TRANSACTION_checkSelfPermission:
                reply.writeNoException();
                reply.writeInt(permissionGranted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                return true;
            case BinderConnectionHelper.TRANSACTION_requestPermission: {
                int requestCode = data.readInt();
                permissionRequests++;
                reply.writeNoException();
                if (grantOnRequest) {
                    permissionGranted = true;
                }
                if (application != null) {
                    Parcel answer = Parcel.obtain();
                    try {
                        answer.writeInterfaceToken(PermissionResultBinder.DESCRIPTOR);
                        answer.writeInt(requestCode);
                        answer.writeInt(grantOnRequest ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                        new BinderWrapper(application).binder.transact(PermissionResultBinder.TRANSACTION_permissionResult, answer, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        answer.recycle();
                    }
                }
                return true;
            }
            case BinderConnectionHelper.TRANSACTION_attachApplication:
                application = data.readStrongBinder();
                reply.writeNoException();
                return true;
            case BinderConnectionHelper.TRANSACTION_addUserService: {
                data.readStrongBinder();
                ComponentName component = ComponentName.readFromParcel(data);
                if (!permissionGranted || component == null) {
                    reply.writeException(new SecurityException("Shizuku: доступ не разрешён"));
                    return true;
                }
                reply.writeNoException();
                reply.writeStrongBinder(userService);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
