/*
 * Work posted to run later on behalf of the main activity. Kind 0 calls the activity's static
 * posted task. Kind 1 refreshes the view model unconditionally. Any other value refreshes it only
 * while the activity is neither finishing nor destroyed.
 */
package app.callbacks;

import app.visibility.LauncherViewModel;
import com.taldetec.app.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable posted by {@link MainActivity}; {@code kind} selects the task to run.
 */
public final class MainActivityRunnable implements Runnable {

    public final int kind;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity.runPostedTask(activity);
                break;
            case 1:
                LauncherViewModel vm = activity.viewModel;
                if (vm != null) {
                    // Kind 1 refreshes even if the activity has started finishing, and an unset
                    // view model throws.
                    vm.refresh();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                break;
            default:
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Skip the refresh once the activity is going away
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // When the activity is still alive the view model must already be set, or this
                    // throws.
                    LauncherViewModel vm2 = activity.viewModel;
                    if (vm2 != null) {
                        vm2.refresh();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                break;
        }
    }
}
