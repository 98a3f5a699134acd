// STAND-IN, not part of the app: a plain stand-in for the Shizuku service, the privileged shell
// service a device runs (device-level host). It answers the binder calls that Shizuku's client
// library (rikka.shizuku.Shizuku) makes for this app's client (shell.BinderConnectionHelper,
// shell.ShizukuBinderProxy), in that library's protocol, so the client runs without a device.
// It grants nothing by itself: Shizuku access, the user's answer to the permission dialog and what
// the device's shell does are set by a test's own call. A test can also make it fail.
package shizuku;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import moe.shizuku.server.IShizukuApplication;
import moe.shizuku.server.IShizukuService;
import moe.shizuku.server.IShizukuServiceConnection;

import rikka.shizuku.Shizuku;
import rikka.shizuku.ShizukuApiConstants;

/**
 * Stand-in for the Shizuku service binder (descriptor "moe.shizuku.server.IShizukuService").
 */
public final class ShizukuStandIn extends Binder {
    public static final String PACKAGE = "moe.shizuku.privileged.api";
    /** The codes of the calls it answers, as the served IShizukuService.Stub numbers them. */
    static final int GET_VERSION = code("getVersion");
    static final int CHECK_SELF_PERMISSION = code("checkSelfPermission");
    static final int REQUEST_PERMISSION = code("requestPermission");
    static final int ATTACH_APPLICATION = code("attachApplication");
    static final int ADD_USER_SERVICE = code("addUserService");

    /** The API version it reports; below 13 forwarded calls carry no flags, below 11 attachApplication is unknown. */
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
    public IShizukuApplication application;
    /** The last forwarded call (code 1) as read from its parcel; lastFlags is null when the layout had none. */
    public IBinder lastTarget;
    public int lastCode = -1;
    public Integer lastFlags;
    public int lastOuterFlags;
    public final ShizukuStandInShell userService = new ShizukuStandInShell(this);
    /** The app's last user-service connection, which Shizuku connects again when the service restarts. */
    public IShizukuServiceConnection connection;
    /** Who watches this binder for death (the client library). */
    private final List<DeathRecipient> recipients = new ArrayList<>();

    private static int code(String name) {
        try {
            Field field = IShizukuService.Stub.class.getDeclaredField("TRANSACTION_" + name);
            field.setAccessible(true);
            return field.getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The service starts and hands its binder to the app, as Shizuku's provider in the app does. */
    public void start(Context app) {
        Shizuku.onBinderReceived(this, app.getPackageName());
    }

    /** The service dies: the binder's death recipients run. */
    public void kill() {
        for (DeathRecipient recipient : new ArrayList<>(recipients)) {
            recipient.binderDied();
        }
        recipients.clear();
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) {
        recipients.add(recipient);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return recipients.remove(recipient);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only these calls are answered; any other IShizukuService call gets Binder's default
        // handling, whereas the real service serves the whole interface.
        boolean known = code == ShizukuApiConstants.BINDER_TRANSACTION_transact || code == GET_VERSION
                || code == CHECK_SELF_PERMISSION || code == REQUEST_PERMISSION || code == ADD_USER_SERVICE
                || (code == ATTACH_APPLICATION && version >= 11);
        if (!known) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(ShizukuApiConstants.BINDER_DESCRIPTOR);
        if (failure != null) {
            reply.writeException(failure);
            return true;
        }
        if (code == ShizukuApiConstants.BINDER_TRANSACTION_transact) {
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
        if (code == GET_VERSION) {
            reply.writeNoException();
            reply.writeInt(version);
        } else if (code == CHECK_SELF_PERMISSION) {
            reply.writeNoException();
            reply.writeInt(permissionGranted ? 1 : 0);
        } else if (code == REQUEST_PERMISSION) {
            int requestCode = data.readInt();
            permissionRequests++;
            reply.writeNoException();
            if (grantOnRequest) {
                permissionGranted = true;
            }
            Bundle answer = new Bundle();
            answer.putBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_ALLOWED, grantOnRequest);
            IShizukuApplication app = application;
            if (app != null) {
                // The user answers Shizuku's dialog later.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        app.dispatchRequestPermissionResult(requestCode, answer);
                    } catch (RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        } else if (code == ATTACH_APPLICATION) {
            application = IShizukuApplication.Stub.asInterface(data.readStrongBinder());
            reply.writeNoException();
            Bundle bound = new Bundle();
            bound.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, version);
            bound.putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, permissionGranted);
            application.bindApplication(bound);
        } else {
            // Only the connection is read. The user-service arguments after it are ignored, and
            // userService is connected at once, whereas the real service starts the service those
            // arguments describe.
            connection = IShizukuServiceConnection.Stub.asInterface(data.readStrongBinder());
            if (!permissionGranted) {
                reply.writeException(new SecurityException("Shizuku: доступ не разрешён"));
                return true;
            }
            reply.writeNoException();
            reply.writeInt(0);
            connection.connected(userService);
        }
        return true;
    }
}
