package app.callbacks;

import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.service.HandlerUtils;
import com.taldetec.app.ui.MainActivity;
import app.visibility.LauncherViewModel;

import core.Unit;
import functions.Function1;
import lambdas.Lambda;
import runtime.KotlinSupport;

import java.util.List;

/**
 * One callback class for two jobs: variant 0 takes an app list, any other value takes one AppInfo
 * to launch.
 */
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
                // Pending app list updates are dropped first so only the latest list gets posted.
                mainActivity.keyPressHandler.removeCallbacksAndMessages("update_apps");
                HandlerUtils.post(mainActivity.keyPressHandler, new androidx.appcompat.app.r0_2(mainActivity, 5, apps));
                return unit;
            }
            default: {
                // Launch the chosen app
                AppInfo app = (AppInfo) obj;
                KotlinSupport.checkNotNullParameter(app, "app");
                LauncherViewModel viewModel = mainActivity.viewModel;
                if (viewModel == null) {
                    KotlinSupport.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                String packageName = app.getPackageName();
                KotlinSupport.checkNotNullParameter(packageName, "packageName");
                // Throws if the view model is not set; launching goes through the repository by
                // package name.
                viewModel.repository.launchApp(packageName);
                return unit;
            }
        }
    }
}
