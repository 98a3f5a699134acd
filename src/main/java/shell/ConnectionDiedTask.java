package shell;

import android.content.ServiceConnection;

import java.util.ArrayList;

/**
 * Runs on the main thread after a user service died: tells every listener of the connection that the
 * service is gone and forgets the connection.
 */
public final class ConnectionDiedTask implements Runnable {
    public final ShizukuServiceConnection owner;

    public ConnectionDiedTask(int kind, ShizukuServiceConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Iterates over a copy, so a listener that changes the list while being told does not
        // break the loop.
        for (Object listener : new ArrayList(owner.listeners)) {
            ((ServiceConnection) listener).onServiceDisconnected(owner.componentName);
        }
        // Cleared after every listener has been told.
        owner.listeners.clear();
        SyncedCache.cache.remove(owner.componentName);
    }
}
