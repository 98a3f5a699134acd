package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.ui.layout.PaginatedGridLayoutManager;
import com.taldetec.app.ui.widget.FadingEdgeRecyclerView;

import compat.ImeController;
import compat.ImeControllers;
import compat.ViewRegistry;

import contexts.ContextHelper;

import java.util.WeakHashMap;

import fragment.HomeFragment;

import services.SystemServices;

import util.RuntimeHelpers;

/**
 * Runnable whose action is selected by {@link #kind}.
 */
public final class DeferredAction implements Runnable {
    /**
     * 0 toggles hidden apps, 1 scrolls a HomeFragment back to position 0, and any other value
     * shows the soft keyboard for a View.
     */
    public final int kind;
    public final Object target;
    public final boolean flag;

    public DeferredAction(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Kind 0: target must be a Context, and forceShow selects between applying and clearing.
     */
    public DeferredAction(Context ctx, boolean forceShow) {
        this(0, ctx, forceShow);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final Context ctx = (Context) target;
                RuntimeHelpers.checkParameter(ctx, "$context");
                // True applies hidden apps for the context; false only sets the shared state to
                // FALSE.
                if (flag) {
                    HiddenAppsController.apply(ctx, true);
                    return;
                }
                HiddenAppsController.state.setValue(Boolean.FALSE);
                return;
            }
            case 1: {
                HomeFragment srcPanel = (HomeFragment) target;
                y_2 binding = srcPanel.binding;
                if (binding == null) RuntimeHelpers.throwUninitialized("binding");
                FadingEdgeRecyclerView rv = (FadingEdgeRecyclerView) binding.b;
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                // A paginated manager must be set to page 0 directly; otherwise a plain scroll is
                // used. Both paths then report position 0.
                if (lm instanceof PaginatedGridLayoutManager) {
                    ((PaginatedGridLayoutManager) lm).setCurrentPosition(0);
                    srcPanel.currentPosition = 0;
                    srcPanel.onPositionChanged(0, true);
                } else {
                    y_2 binding2 = srcPanel.binding;
                    if (binding2 == null) RuntimeHelpers.throwUninitialized("binding");
                    ((FadingEdgeRecyclerView) binding2.b).scrollToPosition(0);
                    srcPanel.currentPosition = 0;
                    srcPanel.onPositionChanged(0, true);
                }
                return;
            }
            default: {
                View view = (View) target;
                if (flag) {
                    ImeController controller = null;
                    WeakHashMap viewMap = ViewRegistry.viewMap;
                    // Below API 30 there is no view-based insets controller, so the hosting
                    // Activity window is found by unwrapping ContextWrappers.
                    if (Build.VERSION.SDK_INT < 30) {
                        // Walk the context wrappers up to the hosting activity
                        Context baseContext = view.getContext();
                        while (true) {
                            if (!(baseContext instanceof ContextWrapper)) {
                                break;
                            }
                            if (baseContext instanceof Activity) {
                                Window window = ((Activity) baseContext).getWindow();
                                if (window != null) {
                                    controller = new ImeController(window, view);
                                }
                                break;
                            } else {
                                baseContext = ((ContextWrapper) baseContext).getBaseContext();
                            }
                        }
                    } else {
                        controller = ImeControllers.of(view);
                    }
                    // When no controller is available, for example a context without an Activity,
                    // or when flag is false, this falls back to InputMethodManager with
                    // SHOW_IMPLICIT.
                    if (controller != null) {
                        controller.impl.show();
                        return;
                    }
                }
                Context context = view.getContext();
                Object lock = ContextHelper.lock;
                Object systemService = SystemServices.get(context, InputMethodManager.class);
                final int r = InputMethodManager.SHOW_IMPLICIT;
                ((InputMethodManager) systemService).showSoftInput(view, r);
                return;
            }
        }
    }
}
