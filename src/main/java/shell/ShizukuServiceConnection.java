/*
 * Connection record for one component with a listener set and a disconnected flag, plus one
 * main-looper Handler shared by all instances for posting work to the main thread.
 */
package shell;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

import remote.ServiceConnectionBase;

/**
 * Connection state for a component, with a shared main-thread handler.
 */
public final class ShizukuServiceConnection extends ServiceConnectionBase {
    public static final Handler handler;

    static {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        handler = mainHandler;
    }

    public final HashSet listeners = new HashSet();
    /**
     * ConnectionDeathRecipient sets this before posting, so one death posts its follow-up only
     * once.
     */
    public boolean disconnected = false;
    public final ComponentName componentName;

    public ShizukuServiceConnection(ServiceArgs args) {
        componentName = args.componentName;
    }
}
