/*
 * Touch handler for a home item that detects a long press followed by a move and starts a drag,
 * while passing the gesture on to the parent view. On down it resets the flags, records the start
 * point and posts a DelayedAction after the long-press timeout. On a move past the touch slop it
 * drops that pending action and, if a long press was already handled, calls the adapter's
 * onItemDragStart once. Up and cancel clear the pending action and the flags. The Ref fields come
 * from outside and are also given to the DelayedAction.
 */
package app.home2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldetec.app.data.model.HomeItemModel;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref;

public final class HomeItemDragTouchListener implements View.OnTouchListener {
    public final HomeAdapter adapter;
    public final Ref.BooleanRef longPressHandled;
    public final Ref.BooleanRef dragStarted;
    public final Ref.FloatRef startX;
    public final Ref.FloatRef startY;
    public final Ref.ObjectRef pendingLongPress;
    public final ViewGroup parent;
    public final FrameLayout container;
    public final HomeItemModel item;

    public HomeItemDragTouchListener(final Ref.BooleanRef longPressHandled, final Ref.BooleanRef dragStarted, final Ref.FloatRef startX, final Ref.FloatRef startY, final Ref.ObjectRef pendingLongPress, final ViewGroup parent, final FrameLayout container, final HomeItemModel homeItemModel, final HomeAdapter homeAdapter) {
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
        // 0 is ACTION_DOWN, 2 ACTION_MOVE, 1 ACTION_UP and 3 ACTION_CANCEL. getAction is not
        // masked, so multi-pointer actions fall through to the last branch.
        if (action == 0) {
            longPressHandled.element = false;
            dragStarted.element = false;
            startX.element = event.getRawX();
            startY.element = event.getRawY();
            // Removing an older pending action first keeps at most one long-press action queued on
            // this view.
            Runnable pending = (Runnable) pendingLongPress.element;
            if (pending != null) {
                v.removeCallbacks(pending);
            }
            DelayedAction longPress = new DelayedAction(dragStarted, item, longPressHandled, v, adapter);
            pendingLongPress.element = longPress;
            v.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
            // Each branch passes the event to the parent and returns true, so this view consumes
            // the whole gesture. The only exception is a handled drag start, which returns without
            // passing that move on.
            parent.dispatchTouchEvent(event);
            return true;
        }
        if (action == 2) {
            // Raw screen coordinates are compared so that a moving view does not distort the
            // distance. With a slop of 16, a move of 10 px right and 20 px down passes on dy.
            float dx = Math.abs(event.getRawX() - startX.element);
            float dy = Math.abs(event.getRawY() - startY.element);
            float slop = ViewConfiguration.get(container.getContext()).getScaledTouchSlop();
            if (dx > slop || dy > slop) {
                // Moving cancels the pending long press; after a long press it starts a drag
                Runnable pending = (Runnable) pendingLongPress.element;
                if (pending != null) {
                    v.removeCallbacks(pending);
                    pendingLongPress.element = null;
                }
                // This listener never sets longPressHandled to true itself. dragStarted is set
                // before the callback, so one gesture triggers onItemDragStart at most once, even
                // if the callback returns false or is null.
                if (longPressHandled.element && !dragStarted.element) {
                    item.getId();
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
            }
            parent.dispatchTouchEvent(event);
            return true;
        }
        if (action == 1 || action == 3) {
            Runnable pending = (Runnable) pendingLongPress.element;
            if (pending != null) {
                v.removeCallbacks(pending);
                pendingLongPress.element = null;
            }
            longPressHandled.element = false;
            dragStarted.element = false;
            parent.dispatchTouchEvent(event);
            return true;
        }
        parent.dispatchTouchEvent(event);
        return true;
    }
}
