/*
 * Passes touch events to the main activity's static handler when kind is 0; any other kind leaves
 * the touch unconsumed and returns false.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.taldetec.app.ui.MainActivity;

/**
 * Touch listener that dispatches to one of two handlers selected by {@code kind}.
 */
public final class TouchDispatcher implements View.OnTouchListener {

    public final int kind;
    public final Object target;

    public TouchDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                // For kind 0, target must be the main activity or the cast throws.
                return MainActivity.onViewTouched((MainActivity) target, v, event);
            default:
                break;
        }
        return false;
    }
}
