package app.home2;

import android.view.View;

/**
 * Posted by {@link AppDragTouchListener} 100 ms after a drag from the app grid starts: the drag
 * shadow is already taken, so the dimmed source cell gets its full opacity back.
 */
public final class RestoreAlphaRunnable implements Runnable {
    public final View view;
    public final int kind;

    public RestoreAlphaRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.view.setAlpha(1.0f);
    }
}
