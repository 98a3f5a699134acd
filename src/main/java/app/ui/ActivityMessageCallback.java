/*
 * Handler callback that reacts only to message 0, handling it inside a block synchronized on the
 * host's lock; every other what value returns false, so the Handler falls back to its own
 * handleMessage.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message 0 under the host's lock.
 */
public final class ActivityMessageCallback implements Handler.Callback {
    public final MessageHost host;

    public ActivityMessageCallback(MessageHost host) {
        this.host = host;
    }

    @Override
    public final boolean handleMessage(Message message) {
        final int what = message.what;
        if (what != 0) return false;
        MessageHost h = host;
        synchronized (h.lock) {
            throw null;
        }
    }
}
