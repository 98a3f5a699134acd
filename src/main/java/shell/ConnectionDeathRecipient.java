package shell;

import android.os.IBinder;

/**
 * Marks the connection as disconnected once and posts the follow-up to the main thread.
 */
public final class ConnectionDeathRecipient implements IBinder.DeathRecipient {
    public final ShizukuServiceConnection owner;

    public ConnectionDeathRecipient(ShizukuServiceConnection owner) {
        this.owner = owner;
    }

    @Override
    public void binderDied() {
        ShizukuServiceConnection owner = this.owner;
        // The flag lets only the first death callback post a follow-up.
        if (!owner.disconnected) {
            owner.disconnected = true;
            // Posted to the main looper, so the follow-up runs on the main thread.
            ShizukuServiceConnection.handler.post(new ConnectionDiedTask(17, owner));
        }
    }
}
