package app.home2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldetec.app.data.model.HomeItemModel;

import functions.Callback2;

import refs.BoolHolder;
import refs.FloatHolder;
import refs.ObjectHolder;

/**
 * Runs its own long-press timer and forwards every event to the parent, so the parent still
 * scrolls while this item detects long press and drag.
 */
public final class HomeItemDragTouchListener implements View.OnTouchListener {
    public final HomeAdapter adapter;
    public final BoolHolder longPressHandled;
    public final BoolHolder dragStarted;
    public final FloatHolder startX;
    public final FloatHolder startY;
    public final ObjectHolder pendingLongPress;
    public final ViewGroup parent;
    public final FrameLayout container;
    public final HomeItemModel item;

    public HomeItemDragTouchListener(final BoolHolder longPressHandled, final BoolHolder dragStarted, final FloatHolder startX, final FloatHolder startY, final ObjectHolder pendingLongPress, final ViewGroup parent, final FrameLayout container, final HomeItemModel homeItemModel, final HomeAdapter homeAdapter) {
        this.adapter = homeAdapter;
        this.longPressHandled = longPressHandled;
        this.dragStarted = dragStarted;
        this.startX = startX;
        this.startY = startY;
        this.pendingLongPress = pendingLongPress;
        this.parent = parent;
        this.container = container;
        this.item = homeItemModel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == 0) {
            longPressHandled.value = false;
            dragStarted.value = false;
            startX.value = event.getRawX();
            startY.value = event.getRawY();
            // Clears any timer left from an earlier gesture before posting a new one, so only one
            // long press can fire.
            Runnable pending = (Runnable) pendingLongPress.value;
            if (pending != null) {
                v.removeCallbacks(pending);
            }
            LongPressRunnable longPress = new LongPressRunnable(dragStarted, item, longPressHandled, v, adapter);
            pendingLongPress.value = longPress;
            v.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
            parent.dispatchTouchEvent(event);
            // Always returns true to keep getting the rest of the gesture.
            return true;
        }
        if (action == 2) {
            float dx = Math.abs(event.getRawX() - startX.value);
            float dy = Math.abs(event.getRawY() - startY.value);
            float slop = ViewConfiguration.get(container.getContext()).getScaledTouchSlop();
            // Moving past the slop either way cancels the pending long press. A drag only starts
            // if the long press had already fired, and at most once per gesture.
            if (dx > slop || dy > slop) {
                // Moving cancels the pending long press; after a long press it starts a drag
                Runnable pending = (Runnable) pendingLongPress.value;
                if (pending != null) {
                    v.removeCallbacks(pending);
                    pendingLongPress.value = null;
                }
                if (longPressHandled.value && !dragStarted.value) {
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
                        // Once the drag is handled, the parent no longer receives this move.
                        return true;
                    }
                }
            }
            parent.dispatchTouchEvent(event);
            return true;
        }
        // On up or cancel the timer is removed, so a quick tap never fires a long press.
        if (action == 1 || action == 3) {
            Runnable pending = (Runnable) pendingLongPress.value;
            if (pending != null) {
                v.removeCallbacks(pending);
                pendingLongPress.value = null;
            }
            longPressHandled.value = false;
            dragStarted.value = false;
            parent.dispatchTouchEvent(event);
            return true;
        }
        parent.dispatchTouchEvent(event);
        return true;
    }
}
