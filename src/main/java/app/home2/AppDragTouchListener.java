package app.home2;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.taldetec.app.data.model.AppInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import ui.ViewRunnable;

/**
 * {@link View.OnTouchListener} for app grid items: tracks the touch start, applies
 * the 20px drag threshold after a long press, and starts the drag-and-drop.
 */
public final class AppDragTouchListener implements View.OnTouchListener {
    /** Initial touch X captured on ACTION_DOWN — used to compute pixel delta. */
    public final Ref.FloatRef startX;
    /** Initial touch Y. */
    public final Ref.FloatRef startY;
    /** True after a long-press has been confirmed. */
    public final Ref.BooleanRef isLongPressed;
    /** True once a drag has started. */
    public final Ref.BooleanRef isDragging;
    /** Holds the pending long-press menu runnable. */
    public final Ref.ObjectRef menuRunnable;
    /** Owner ViewHolder; its adapter supplies the drag callback. */
    public final AppGridViewHolder owner;
    /** App being dragged. */
    public final AppInfo app;

    /**
     * Constructor with all captured state.
     *
     * @param startX initial X state ref.
     * @param startY initial Y state ref.
     * @param isLongPressed long-press flag.
     * @param isDragging drag flag.
     * @param menuRunnable menuRunnable holder.
     * @param owner owning view holder.
     * @param app the bound app.
     */
    public AppDragTouchListener(
        Ref.FloatRef startX, Ref.FloatRef startY,
        Ref.BooleanRef isLongPressed, Ref.BooleanRef isDragging,
        Ref.ObjectRef menuRunnable,
        AppGridViewHolder owner, AppInfo app
    ) {
        this.startX = startX;
        this.startY = startY;
        this.isLongPressed = isLongPressed;
        this.isDragging = isDragging;
        this.menuRunnable = menuRunnable;
        this.owner = owner;
        this.app = app;
    }

    /**
     * Touch state machine. ACTION_DOWN captures start pixel; ACTION_MOVE evaluates
     * 20px threshold + isLongPressed gate, kicks startDragAndDrop; ACTION_UP and
     * ACTION_CANCEL clean up scroll intercept + menuRunnable.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Ref.FloatRef startX = this.startX;
        Intrinsics.checkNotNullParameter(startX, "$startX");
        Ref.FloatRef startY = this.startY;
        Intrinsics.checkNotNullParameter(startY, "$startY");
        Ref.BooleanRef isLongPressed = this.isLongPressed;
        Intrinsics.checkNotNullParameter(isLongPressed, "$isLongPressed");
        Ref.BooleanRef isDragging = this.isDragging;
        Intrinsics.checkNotNullParameter(isDragging, "$isDragging");
        Ref.ObjectRef menuRunnable = this.menuRunnable;
        Intrinsics.checkNotNullParameter(menuRunnable, "$menuRunnable");
        AppGridViewHolder holder = this.owner;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        AppInfo app = this.app;
        Intrinsics.checkNotNullParameter(app, "$app");
        int action = event.getAction();
        // Action codes are 0 for down, 1 for up, 2 for move and 3 for cancel; any other action is
        // ignored.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        return false;
                    }
                } else {
                    // A drag starts only after the long press is confirmed, and only once per
                    // gesture.
                    if (!isDragging.element && isLongPressed.element) {
                        float deltaX = Math.abs(event.getRawX() - startX.element);
                        float deltaY = Math.abs(event.getRawY() - startY.element);
                        // The threshold is per axis on raw screen pixels: moving 15 px on x and 21
                        // px on y starts a drag.
                        if (deltaX > 20.0f || deltaY > 20.0f) {
                            Runnable runnable = (Runnable) menuRunnable.element;
                            if (runnable != null) {
                                // The pending menu is cancelled so that it does not open over a
                                // drag that has begun.
                                view.removeCallbacks(runnable);
                                menuRunnable.element = null;
                            }
                            ViewParent parent = view.getParent();
                            if (parent != null) {
                                // The parent is stopped from intercepting so that scrolling does
                                // not steal the drag.
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                            isDragging.element = true;
                            ClipData newPlainText =
                                ClipData.newPlainText(
                                    "app_from_drawer",
                                    app.getPackageName() + "|" + app.getAppName()
                                );
                            View.DragShadowBuilder dragShadowBuilder =
                                new View.DragShadowBuilder(view);
                            // The source view is dimmed while its shadow is being dragged.
                            view.setAlpha(0.5f);
                            view.startDragAndDrop(
                                newPlainText,
                                dragShadowBuilder,
                                app,
                                View.DRAG_FLAG_GLOBAL
                            );
                            Function0 dragCallback = holder.adapter.dragCallback;
                            if (dragCallback != null) {
                                dragCallback.invoke();
                            }
                            view.postDelayed(
                                new ViewRunnable(view, 1),
                                100L
                            );
                            // Returning true consumes this move event.
                            return true;
                        }
                    }
                    // After a long press, move events are kept from the parent even below the
                    // threshold, so the grid does not scroll.
                    if (isLongPressed.element) {
                        ViewParent parent2 = view.getParent();
                        if (parent2 != null) {
                            parent2.requestDisallowInterceptTouchEvent(
                                true
                            );
                        }
                        return true;
                    }
                    return false;
                }
            }
            // Up and cancel both end up here and release interception, clear the pending menu and
            // reset both flags.
            ViewParent parent3 = view.getParent();
            if (parent3 != null) {
                parent3.requestDisallowInterceptTouchEvent(false);
            }
            Runnable runnable2 = (Runnable) menuRunnable.element;
            if (runnable2 != null) {
                view.removeCallbacks(runnable2);
                menuRunnable.element = null;
            }
            isLongPressed.element = false;
            isDragging.element = false;
            return false;
        }
        // Raw coordinates are used so that movement of the view itself does not skew the delta.
        startX.element = event.getRawX();
        startY.element = event.getRawY();
        // Each new touch clears the previous gesture's flags.
        isLongPressed.element = false;
        isDragging.element = false;
        return false;
    }
}
