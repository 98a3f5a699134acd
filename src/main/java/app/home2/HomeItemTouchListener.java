package app.home2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taldetec.app.data.model.HomeItemModel;

import functions.Callback2;

import refs.BoolHolder;
import refs.FloatHolder;

/**
 * Turns a long press followed by movement past the touch slop into a drag. It always returns false
 * except when onDragStart handles the drag, so normal clicks still work.
 */
public final class HomeItemTouchListener implements View.OnTouchListener {
    public final int variant;
    public final BoolHolder longPressHandled;
    public final BoolHolder dragStarted;
    public final FloatHolder startX;
    public final FloatHolder startY;
    public final HomeAdapter adapter;
    public final HomeItemModel item;

    public HomeItemTouchListener(BoolHolder longPressHandled, BoolHolder dragStarted, FloatHolder startX, FloatHolder startY, HomeAdapter homeAdapter, HomeItemModel homeItemModel, int variant) {
        this.variant = variant;
        this.longPressHandled = longPressHandled;
        this.dragStarted = dragStarted;
        this.startX = startX;
        this.startY = startY;
        this.adapter = homeAdapter;
        this.item = homeItemModel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.variant) {
            case 0:
                return handleTouch(v, event);
            default:
                return handleTouch(v, event);
        }
    }

    private boolean handleTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Action 0 is ACTION_DOWN, which resets state and records the raw start point.
        if (action == 0) {
            longPressHandled.value = false;
            dragStarted.value = false;
            startX.value = event.getRawX();
            startY.value = event.getRawY();
            return false;
        }
        // Action 2 is ACTION_MOVE. A drag starts at most once per gesture, after the long-click
        // listener has set longPressHandled.
        if (action == 2) {
            // After a long press, moving past the touch slop starts a drag
            if (longPressHandled.value && !dragStarted.value) {
                float dx = Math.abs(event.getRawX() - startX.value);
                float dy = Math.abs(event.getRawY() - startY.value);
                float slop = ViewConfiguration.get(adapter.context).getScaledTouchSlop();
                if (!(dx > slop) && !(dy > slop)) {
                    return false;
                }
                item.getId();
                dragStarted.value = true;
                Callback2 onDragStart = adapter.onDragStart;
                boolean handled;
                if (onDragStart != null) {
                    handled = (Boolean) onDragStart.invoke(v, item);
                } else {
                    handled = false;
                }
                if (handled) {
                    return true;
                }
            }
            return false;
        }
        // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL, which end the gesture.
        if (action == 1 || action == 3) {
            longPressHandled.value = false;
            dragStarted.value = false;
        }
        return false;
    }
}
