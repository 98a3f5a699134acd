package ui;

import android.view.View;

/**
 * Posted by {@code app.home2.AppDragTouchListener} 100 ms after a drag from the app grid starts:
 * the drag shadow is already taken, so the dimmed source cell gets its full opacity back.
 */
public final class ViewRunnable implements Runnable {
    public final View view;

    public ViewRunnable(View view, int kind) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Alpha is set to 1, not back to whatever it was before the drag.
        this.view.setAlpha(1.0f);
    }
}
