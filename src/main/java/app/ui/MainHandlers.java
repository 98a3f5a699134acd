package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

/**
 * Creates the main-thread handler when the class is loaded.
 */
public abstract class MainHandlers {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        LinearInterpolator linearInterp = (LinearInterpolator) com.google.android.material.animation.AnimationUtils.LINEAR_INTERPOLATOR;
        // The handler is created once, when the class is loaded, and runs MessageCallback on the
        // main thread.
        new Handler(Looper.getMainLooper(), new MessageCallback());
    }
}
