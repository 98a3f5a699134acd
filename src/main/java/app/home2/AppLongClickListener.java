package app.home2;

import android.view.View;
import android.view.ViewParent;

import com.taldetec.app.data.model.AppInfo;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * {@link View.OnLongClickListener} for app grid items. With dragging enabled it marks
 * the long press and schedules the menu after a short delay; otherwise it opens the
 * menu right away.
 */
public final class AppLongClickListener implements View.OnLongClickListener {
    /** Owner adapter; we read onAppLongClick + isDragEnabled at runtime. */
    public final AppGridAdapter owner;
    /** Long-press-detected boolean ref; mutated by long-click + read by delayed-action runnable. */
    public final Ref.BooleanRef isLongPressed;
    /** Pending-menu-runnable holder, assigned when the long press fires. */
    public final Ref.ObjectRef menuRunnable;
    /** The currently-bound AppInfo (passed into the post-delay callback). */
    public final AppInfo app;
    /** Drag-in-progress flag, checked by the delayed runnable. */
    public final Ref.BooleanRef isDragging;

    /**
     * Constructor with all 5 captured refs.
     *
     * @param owner owning adapter.
     * @param isLongPressed long-press flag (set true when long-press fires).
     * @param menuRunnable delayed-menu-runnable holder.
     * @param app the bound app.
     * @param isDragging drag flag.
     */
    public AppLongClickListener(
        AppGridAdapter owner,
        Ref.BooleanRef isLongPressed,
        Ref.ObjectRef menuRunnable,
        AppInfo app,
        Ref.BooleanRef isDragging
    ) {
        this.owner = owner;
        this.isLongPressed = isLongPressed;
        this.menuRunnable = menuRunnable;
        this.app = app;
        this.isDragging = isDragging;
    }

    @Override
    public final boolean onLongClick(View it) {
        AppGridAdapter adapter = this.owner;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Ref.BooleanRef isLongPressed = this.isLongPressed;
        Intrinsics.checkNotNullParameter(isLongPressed, "$isLongPressed");
        Ref.ObjectRef menuRunnable = this.menuRunnable;
        Intrinsics.checkNotNullParameter(menuRunnable, "$menuRunnable");
        AppInfo app = this.app;
        Intrinsics.checkNotNullParameter(app, "$app");
        Ref.BooleanRef isDragging = this.isDragging;
        Intrinsics.checkNotNullParameter(isDragging, "$isDragging");
        it.performHapticFeedback(0);
        // With dragging disabled the menu opens at once and the flags are left untouched.
        if (!adapter.isDragEnabled) {
            Function2 p2 = adapter.onAppLongClick;
            if (p2 != null) {
                // The Boolean result is ignored, and the long click is always consumed.
                Boolean result = (Boolean) p2.invoke(app, it);
            }
            return true;
        }
        // Setting this flag is what lets the touch listener start a drag on the next move.
        isLongPressed.element = true;
        ViewParent parent = it.getParent();
        if (parent != null) {
            // The parent is kept from intercepting during the delay so that a scroll cannot cancel
            // the long press.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        DelayedAction action = new DelayedAction(isLongPressed, isDragging, it, adapter, app);
        // The runnable is stored so that the touch listener can cancel it once a drag begins or
        // the touch ends.
        menuRunnable.element = action;
        // The 100 ms delay gives a drag time to start before the menu opens.
        it.postDelayed(action, 100L);
        return true;
    }
}
