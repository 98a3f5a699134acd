/*
 * Handler callback that claims only messages 0 and 1; for any other what value it returns false,
 * leaving the message to the Handler's own handleMessage.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler callback for messages 0 and 1.
 */
public final class MessageCallback implements Handler.Callback {
    public MessageCallback() {
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            throw null;
        }
        if (msg.what == 1) {
            throw null;
        }
        return false;
    }
}
