/*
 * Runs one of three deferred UI actions chosen by kind: kind 0 updates the hidden-apps state, kind
 * 1 resets a HomeFragment's app drawer list to its first item, and any other kind shows the soft
 * keyboard for a view. The target is cast in run to the type its kind expects, so a mismatched
 * kind and target throws ClassCastException when the action runs. The flag picks between two
 * behaviours inside kind 0 and the default kind.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.taldetec.app.databinding.BottomSheetAppDrawerBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.ui.layout.PaginatedGridLayoutManager;
import com.taldetec.app.ui.widget.FadingEdgeRecyclerView;

import android.view.WindowInsetsController;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;

import java.util.WeakHashMap;

import app.drawer.HomeFragment;

import kotlin.jvm.internal.Intrinsics;


/**
 * Runnable whose action is selected by {@link #kind}.
 */
public final class DeferredAction implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value for the keyboard branch.
     */
    public final int kind;
    /**
     * Cast in run to Context for kind 0, HomeFragment for kind 1 and View for every other kind.
     */
    public final Object target;
    /**
     * Used by kind 0 to choose between hiding and clearing, and by the default kind to try the
     * insets controller first; kind 1 ignores it.
     */
    public final boolean flag;

    public DeferredAction(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Builds a kind 0 action, where forceShow becomes flag: true calls setHidden(ctx, true) and
     * false writes FALSE to hiddenState.
     */
    public DeferredAction(Context ctx, boolean forceShow) {
        this(0, ctx, forceShow);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final Context ctx = (Context) target;
                // Throws on a null context before any state is touched, including in the false
                // branch, which does not use the context.
                Intrinsics.checkNotNullParameter(ctx, "$context");
                if (flag) {
                    HiddenAppsController.setHidden(ctx, true);
                    return;
                }
                HiddenAppsController.hiddenState.setValue(Boolean.FALSE);
                return;
            }
            case 1: {
                HomeFragment srcPanel = (HomeFragment) target;
                BottomSheetAppDrawerBinding binding = srcPanel.binding;
                // Throws when the fragment's binding has not been assigned, so this action must
                // run only after the binding is set.
                if (binding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                FadingEdgeRecyclerView rv = (FadingEdgeRecyclerView) binding.b;
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                // A paginated layout manager is moved with setCurrentPosition and any other
                // manager falls back to scrollToPosition; both paths then reset currentPage to 0
                // and select item 0.
                if (lm instanceof PaginatedGridLayoutManager) {
                    ((PaginatedGridLayoutManager) lm).setCurrentPosition(0);
                    srcPanel.currentPage = 0;
                    srcPanel.updateItemSelection(0, true);
                } else {
                    BottomSheetAppDrawerBinding binding2 = srcPanel.binding;
                    if (binding2 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                    ((FadingEdgeRecyclerView) binding2.b).scrollToPosition(0);
                    srcPanel.currentPage = 0;
                    srcPanel.updateItemSelection(0, true);
                }
                return;
            }
            default: {
                View view = (View) target;
                if (flag) {
                    WindowInsetsController controller = null;
                    // Below API 30 controller stays null whatever the loop finds, so execution
                    // always reaches the InputMethodManager fallback.
                    if (Build.VERSION.SDK_INT < 30) {
                        // Walk the context wrappers up to the hosting activity
                        Context baseContext = view.getContext();
                        // Unwraps ContextWrapper layers until it reaches an Activity or a context
                        // that is not a wrapper; neither outcome assigns controller.
                        while (true) {
                            if (!(baseContext instanceof ContextWrapper)) {
                                break;
                            }
                            if (baseContext instanceof Activity) {
                                Window window = ((Activity) baseContext).getWindow();
                                if (window != null) {
                                    // Before API 30 the platform has no insets controller (core
                                    // 1.3.1 has no compat one), so the fallback below shows the IME.
                                }
                                break;
                            } else {
                                baseContext = ((ContextWrapper) baseContext).getBaseContext();
                            }
                        }
                    } else {
                        // A null controller from the view also falls through to the fallback
                        // below.
                        controller = view.getWindowInsetsController();
                    }
                    if (controller != null) {
                        controller.show(WindowInsets.Type.ime());
                        return;
                    }
                }
                // Reached when flag is false, below API 30, or when no insets controller was
                // returned; the keyboard is requested with SHOW_IMPLICIT.
                Context context = view.getContext();
                Object systemService = ContextCompat.getSystemService(context, InputMethodManager.class);
                final int r = InputMethodManager.SHOW_IMPLICIT;
                ((InputMethodManager) systemService).showSoftInput(view, r);
                return;
            }
        }
    }
}
