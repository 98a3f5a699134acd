package app.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * Creates the main-thread handler when the class is loaded.
 */
public abstract class MainHandlers {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // The handler is created once, when the class is loaded, and runs MessageCallback on the
        // main thread.
        new Handler(Looper.getMainLooper(), new MessageCallback());
    }
}
