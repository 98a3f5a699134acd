package shell;

import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import remote.RemoteBinderWrapper;
import remote.ServiceInterface;

import rikka.shizuku.Shizuku;

/**
 * This app's Shizuku client, on Shizuku's client library: keeps the binder the library received and
 * the service's version for ShizukuBinderProxy, and makes the calls the ADB helper needs (permission
 * check and request, user-service binding).
 */
public final class BinderConnectionHelper {
    /** The Shizuku service's binder; null until it is received and after it died. */
    private static IBinder binder;
    /** The service's API version; -1 until it is known. */
    public static int version = -1;
    /** True for a service older than v11; forwarded calls then carry no flags. */
    public static boolean disabled;

    static {
        // The sticky listener also runs at once if a binder was already received, so the fields
        // are filled however late this class loads.
        Shizuku.addBinderReceivedListenerSticky(() -> {
            binder = Shizuku.getBinder();
            disabled = Shizuku.isPreV11();
            version = Shizuku.getVersion();
        });
        // Resets all three fields to their not-received values.
        Shizuku.addBinderDeadListener(() -> {
            binder = null;
            version = -1;
            disabled = false;
        });
    }

    /** Takes a new Shizuku binder, or null when the old one died, as Shizuku's provider hands it on. */
    public static void handleBinderDeath(IBinder newBinder, String packageName) {
        // The library's listeners registered above update the fields.
        Shizuku.onBinderReceived(newBinder, packageName);
    }

    /** The service, or IllegalStateException when no binder has been received. */
    public static ServiceInterface getService() {
        // Read once into a local, so a death between the check and the use cannot hand out null.
        IBinder current = binder;
        if (current == null) {
            throw new IllegalStateException("Shizuku binder has not been received");
        }
        return new RemoteBinderWrapper(current);
    }

    /** True when a Shizuku binder has been received and answers. */
    public static boolean pingBinder() {
        return Shizuku.pingBinder();
    }

    /** Whether the user has allowed this app in Shizuku. */
    public static boolean checkSelfPermission() {
        return Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks Shizuku to show its permission dialog; the answer comes to the listeners. */
    public static void requestPermission(int requestCode) {
        Shizuku.requestPermission(requestCode);
    }

    /**
     * Pass the same object to removeRequestPermissionResultListener to unregister it.
     */
    public static void addRequestPermissionResultListener(ShellServiceStub listener) {
        Shizuku.addRequestPermissionResultListener(listener);
    }

    public static void removeRequestPermissionResultListener(ShellServiceStub listener) {
        Shizuku.removeRequestPermissionResultListener(listener);
    }

    /** Has the Shizuku service start the user service args names and hands its binder to the connection. */
    public static void bindUserService(Shizuku.UserServiceArgs args, ServiceConnection connection) {
        // The library tells every connection it holds for these args of the service; those of earlier
        // activations are done with it.
        Shizuku.unbindUserService(args, null, false);
        Shizuku.bindUserService(args, connection);
    }
}
