/*
 * Watches touches on a home item without consuming them, so normal click and long-click handling
 * still runs. It starts a drag when a move past the touch slop follows a handled long press. The
 * flags and the start point live in Ref objects, so a long-click listener given the same
 * longPressHandled can arm the drag.
 */
package app.home2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taldetec.app.data.model.HomeItemModel;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref;

public final class HomeItemTouchListener implements View.OnTouchListener {
    public final int variant;
    public final Ref.BooleanRef longPressHandled;
    public final Ref.BooleanRef dragStarted;
    public final Ref.FloatRef startX;
    public final Ref.FloatRef startY;
    public final HomeAdapter adapter;
    public final HomeItemModel item;

    public HomeItemTouchListener(Ref.BooleanRef longPressHandled, Ref.BooleanRef dragStarted, Ref.FloatRef startX, Ref.FloatRef startY, HomeAdapter homeAdapter, HomeItemModel homeItemModel, int variant) {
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
        // Both variants run the same handler.
        switch (this.variant) {
            case 0:
                return handleTouch(v, event);
            default:
                return handleTouch(v, event);
        }
    }

    private boolean handleTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == 0) {
            longPressHandled.element = false;
            dragStarted.element = false;
            startX.element = event.getRawX();
            startY.element = event.getRawY();
            // Returning false on down lets the view's own click and long-click detection see the
            // gesture.
            return false;
        }
        if (action == 2) {
            // After a long press, moving past the touch slop starts a drag
            if (longPressHandled.element && !dragStarted.element) {
                float dx = Math.abs(event.getRawX() - startX.element);
                float dy = Math.abs(event.getRawY() - startY.element);
                // The slop comes from the adapter's context. With a slop of 16, moves of 5 px and
                // 12 px both stay within it, so the method returns false and the drag waits.
                float slop = ViewConfiguration.get(adapter.context).getScaledTouchSlop();
                if (!(dx > slop) && !(dy > slop)) {
                    return false;
                }
                item.getId();
                // The flag is set before the callback, so onItemDragStart fires at most once per
                // gesture; only a true result consumes this move.
                dragStarted.element = true;
                Function2 onDragStart = adapter.onItemDragStart;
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
        if (action == 1 || action == 3) {
            // Up and cancel clear the flags, and the event still goes on unconsumed.
            longPressHandled.element = false;
            dragStarted.element = false;
        }
        return false;
    }
}
