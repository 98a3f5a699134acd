package shell;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import remote.RemoteBinderWrapper;
import remote.ServiceInterface;

/**
 * This app's Shizuku client: keeps the Shizuku service's binder and makes the calls the ADB helper
 * needs (version, permission check and request, user-service binding). ShizukuBinderProxy sends
 * the forwarded transactions.
 */
public final class BinderConnectionHelper {
    public static final String DESCRIPTOR = "moe.shizuku.server.IShizukuService";
    public static final int TRANSACTION_transact = 1;
    public static final int TRANSACTION_getVersion = 3;
    public static final int TRANSACTION_checkSelfPermission = 4;
    public static final int TRANSACTION_requestPermission = 5;
    public static final int TRANSACTION_attachApplication = 6;
    public static final int TRANSACTION_addUserService = 7;

    /** The Shizuku service's binder; null until it is received and after it died. */
    public static IBinder binder;
    public static RemoteBinderWrapper service;
    /** The service's API version; -1 until ShizukuBinderProxy has asked for it. */
    public static int version = -1;
    /** True for a service older than v11, which does not know attachApplication; calls then carry no flags. */
    public static boolean disabled;
    /** The app's binder the service answers permission requests on; sent with attachApplication. */
    public static final PermissionResultBinder application = new PermissionResultBinder();
    /** ServiceKeys of the permission-result listeners. */
    public static final List listeners = new ArrayList();

    /**
     * Takes a new Shizuku binder, or null when the old one died: forgets the cached version, watches
     * the binder for death and attaches the app to the service.
     */
    public static synchronized void handleBinderDeath(IBinder newBinder, String packageName) {
        if (binder == newBinder) {
            return;
        }
        binder = newBinder;
        service = newBinder == null ? null : new RemoteBinderWrapper(newBinder);
        version = -1;
        disabled = false;
        if (newBinder == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            newBinder.linkToDeath(new BinderDeathListener(), 0);
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(application);
            if (newBinder.transact(TRANSACTION_attachApplication, data, reply, 0)) {
                reply.readException();
            } else {
                disabled = true;
            }
        } catch (RemoteException e) {
            binder = null;
            service = null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** The service, or IllegalStateException when no binder has been received. */
    public static ServiceInterface getService() {
        RemoteBinderWrapper current = service;
        if (current == null) {
            throw new IllegalStateException("Shizuku binder has not been received");
        }
        return current;
    }

    /** True when a Shizuku binder has been received and answers. */
    public static boolean pingBinder() {
        IBinder current = binder;
        return current != null && current.pingBinder();
    }

    /** Whether the user has allowed this app in Shizuku. */
    public static boolean checkSelfPermission() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            ((RemoteBinderWrapper) getService()).binder.transact(TRANSACTION_checkSelfPermission, data, reply, 0);
            reply.readException();
            return reply.readInt() == PackageManager.PERMISSION_GRANTED;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Asks Shizuku to show its permission dialog; the answer comes to the listeners. */
    public static void requestPermission(int requestCode) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(requestCode);
            ((RemoteBinderWrapper) getService()).binder.transact(TRANSACTION_requestPermission, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public static void addRequestPermissionResultListener(ShellServiceStub listener) {
        synchronized (listeners) {
            listeners.add(new ServiceKey(listener));
        }
    }

    public static void removeRequestPermissionResultListener(ShellServiceStub listener) {
        synchronized (listeners) {
            listeners.removeIf(new OwnerPredicate(listener));
        }
    }

    /** Posts the answer to a permission request to every listener. */
    public static void dispatchPermissionResult(int requestCode, int grantResult) {
        ArrayList keys;
        synchronized (listeners) {
            keys = new ArrayList(listeners);
        }
        for (Object item : keys) {
            ServiceKey key = (ServiceKey) item;
            if (key.handler != null) {
                key.handler.post(new AdbHelperTask(key, requestCode, grantResult, 0));
            } else {
                ShizukuServiceConnection.handler.post(new AdbHelperTask(key, requestCode, grantResult, 1));
            }
        }
    }

    /**
     * Has the Shizuku service start the user service args names and hands its binder to the
     * connection; the connection hears of the service's death through the shared
     * ShizukuServiceConnection.
     */
    public static void bindUserService(ServiceArgs args, ServiceConnection connection) {
        ShizukuServiceConnection shared;
        synchronized (SyncedCache.cache) {
            shared = (ShizukuServiceConnection) SyncedCache.cache.get(args.componentName);
            if (shared == null) {
                shared = new ShizukuServiceConnection(args);
                SyncedCache.cache.put(args.componentName, shared);
            }
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder serviceBinder;
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(shared);
            ComponentName.writeToParcel(args.componentName, data);
            ((RemoteBinderWrapper) getService()).binder.transact(TRANSACTION_addUserService, data, reply, 0);
            reply.readException();
            serviceBinder = reply.readStrongBinder();
            serviceBinder.linkToDeath(new ConnectionDeathRecipient(shared), 0);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        shared.listeners.add(connection);
        // Only the new connection is told: an earlier one has already been handed its binder.
        connection.onServiceConnected(args.componentName, serviceBinder);
    }
}
