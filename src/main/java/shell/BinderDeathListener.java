package shell;

import android.os.IBinder;

/**
 * Passes a binder death on to {@link BinderConnectionHelper}.
 */
public final class BinderDeathListener implements IBinder.DeathRecipient {
    /**
     * Passes null for both arguments, so the helper is not told which binder died.
     */
    @Override public void binderDied() {
        BinderConnectionHelper.handleBinderDeath(null, null);
    }
}
