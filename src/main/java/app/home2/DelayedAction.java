/*
 * Runnable that finishes a long press after a delay, with its behaviour chosen by kind.
 * AppLongClickListener builds a kind 0 instance, stores it in the shared menuRunnable holder and
 * posts it 100 ms later. AppDragTouchListener clears those same flag refs and removes the posted
 * runnable once a drag begins or the touch ends. Flags are shared Ref objects, so run() sees
 * whatever the touch listener wrote during the delay. Kind 1 is built through the second
 * constructor and applies the same drag check to a home item before calling its adapter's
 * long-click callback.
 */
package app.home2;

import android.view.View;
import android.view.ViewParent;

import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.HomeItemModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Delayed long-press runnable. Kind 0 opens the app menu of an app grid item unless a
 * drag started; kind 1 handles the long press of a home item unless a drag started.
 */
public final class DelayedAction implements Runnable {
    /** Selects which action {@link #run()} performs. */
    public final int kind;
    /** Kind 0: long-pressed flag; kind 1: drag-started flag. */
    public final Ref.BooleanRef firstFlag;
    /** Kind 0: dragging flag; kind 1: long-press-handled flag. */
    public final Ref.BooleanRef secondFlag;
    /**
     * The view the action was posted for; kind 0 restores its parent's touch intercept, and kind 1
     * gives it haptic feedback. Both kinds pass it to their callback.
     */
    public final View view;
    /** Kind 0: the app grid adapter; kind 1: the home item. */
    public final Object firstArg;
    /** Kind 0: the app; kind 1: the home adapter. */
    public final Object secondArg;

    /**
     * Kind 0 constructor, used by AppLongClickListener; the flags are the same refs its touch
     * listener mutates.
     */
    public DelayedAction(
        Ref.BooleanRef isLongPressed,
        Ref.BooleanRef isDragging,
        View it,
        AppGridAdapter adapter,
        AppInfo app
    ) {
        this.kind = 0;
        this.firstFlag = isLongPressed;
        this.secondFlag = isDragging;
        this.view = it;
        this.firstArg = adapter;
        this.secondArg = app;
    }

    /**
     * Kind 1 constructor; its argument order differs from the field order, so item goes to
     * firstArg and adapter to secondArg.
     */
    public DelayedAction(
        Ref.BooleanRef isDragStarted,
        HomeItemModel item,
        Ref.BooleanRef isLongPressHandled,
        View parentView,
        HomeAdapter adapter
    ) {
        this.kind = 1;
        this.firstFlag = isDragStarted;
        this.firstArg = item;
        this.secondFlag = isLongPressHandled;
        this.view = parentView;
        this.secondArg = adapter;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        View view = this.view;
        Ref.BooleanRef secondFlag = this.secondFlag;
        Ref.BooleanRef firstFlag = this.firstFlag;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (kind) {
            case 0:
                {
                    AppGridAdapter adapter = (AppGridAdapter) firstArg;
                    AppInfo app = (AppInfo) secondArg;
                    Intrinsics.checkNotNullParameter(firstFlag, "$isLongPressed");
                    Intrinsics.checkNotNullParameter(secondFlag, "$isDragging");
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(app, "$app");
                    // Both flags are read only now, not when posted. An ACTION_UP or ACTION_CANCEL
                    // in the delay resets isLongPressed, and a drag sets isDragging, so either
                    // case skips the menu.
                    if (firstFlag.element && !secondFlag.element) {
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            // Undoes the disallow set by AppLongClickListener, so the parent can
                            // scroll again once the menu opens.
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                        Function2 p2 = adapter.onAppLongClick;
                        if (p2 != null) {
                            // The callback's Boolean result is not used.
                            Boolean result = (Boolean) p2.invoke(app, view);
                        }
                    }
                    return;
                }
            default:
                {
                    HomeItemModel item = (HomeItemModel) firstArg;
                    HomeAdapter adapter = (HomeAdapter) secondArg;
                    Intrinsics.checkNotNullParameter(firstFlag, "$isDragStarted");
                    Intrinsics.checkNotNullParameter(item, "$item");
                    Intrinsics.checkNotNullParameter(secondFlag, "$isLongPressHandled");
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    // Only the drag-started flag gates kind 1; the handled flag is set before the
                    // callback runs, so anything it triggers already sees it as true.
                    if (!firstFlag.element) {
                        item.getId();
                        secondFlag.element = true;
                        view.performHapticFeedback(0);
                        // Unlike kind 0, this callback is invoked with no null check.
                        adapter.onItemLongClick.invoke(item, view);
                    }
                    return;
                }
        }
    }
}
