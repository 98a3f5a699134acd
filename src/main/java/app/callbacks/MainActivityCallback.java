/*
 * One-argument callback for the main activity, with behaviour chosen by variant. Variant 0
 * receives an app list and schedules its filtering on the key-press handler. Any other value
 * receives an AppInfo and launches that app's package through the view model's repository.
 */
package app.callbacks;

import com.taldetec.app.data.model.AppInfo;
import androidx.core.os.HandlerCompat;
import com.taldetec.app.ui.MainActivity;
import app.visibility.LauncherViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MainActivityCallback extends Lambda implements Function1 {
    public final int variant;
    public final MainActivity $this_run;

    public MainActivityCallback(MainActivity mainActivity, int variant) {
        super(1);
        this.variant = variant;
        this.$this_run = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.$this_run;
        switch (this.variant) {
            case 0: {
                List apps = (List) obj;
                // Pending work under the "update_apps" token is removed first, so when several
                // lists arrive before the handler runs, only the latest one is processed.
                mainActivity.keyPressHandler.removeCallbacksAndMessages("update_apps");
                // A delay of 0 still queues the runnable, which runs later on the handler's
                // thread. The token lets the next call cancel it.
                HandlerCompat.postDelayed(mainActivity.keyPressHandler, new AppListFilterRunnable(mainActivity, 5, apps), "update_apps", 0L);
                return unit;
            }
            default: {
                // Launch the chosen app
                AppInfo app = (AppInfo) obj;
                // A null app or package name fails here instead of reaching launchApp.
                Intrinsics.checkNotNullParameter(app, "app");
                LauncherViewModel viewModel = mainActivity.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                String packageName = app.getPackageName();
                Intrinsics.checkNotNullParameter(packageName, "packageName");
                viewModel.repository.launchApp(packageName);
                return unit;
            }
        }
    }
}
