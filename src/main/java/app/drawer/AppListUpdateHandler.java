/*
 * Serves as a one-argument callback for the home fragment, and variant picks what the argument
 * means. Variants 0 and 1 take an app list and hand it to the fragment's grid adapter. They are
 * gated by opposite hidden-mode tests, so for any one preference and mode state only one of them
 * reaches the adapter. Any other variant takes an AppInfo and asks the fragment to launch it.
 * Every path returns Unit, as a Kotlin Function1 must.
 */
package app.drawer;

import app.home2.AppGridAdapter;

import com.taldetec.app.data.model.AppInfo;

import java.util.List;

import app.home.HiddenAppsController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppListUpdateHandler extends Lambda implements Function1 {

    /**
     * Values 0 and 1 select the list-submitting branches of submitApps, and invoke routes both
     * there. Every other value makes invoke treat its argument as an AppInfo.
     */
    public final int variant;
    public final HomeFragment homeFragment;

    public AppListUpdateHandler(HomeFragment homeFragment, int variant) {
        super(1);
        this.variant = variant;
        this.homeFragment = homeFragment;
    }

    public final void submitApps(List list) {
        HomeFragment homeFragment = this.homeFragment;
        switch (this.variant) {
            case 0:
                int initialPage = HomeFragment.INITIAL_PAGE;
                // Variant 0 passes the list on only while hiding is enabled in preferences and
                // hidden mode is active. In any other state the call does nothing.
                if (homeFragment.getPreferences().getHideAppsInHiddenMode() && HiddenAppsController.isHiddenModeActive()) {
                    list.size();
                    AppGridAdapter appAdapter = homeFragment.adapter;
                    if (appAdapter != null) {
                        appAdapter.submitApps(list);
                        return;
                    } else {
                        // A null adapter means the fragment's grid has not been set up yet. The
                        // call throws here rather than silently dropping the list.
                        Intrinsics.throwUninitializedPropertyAccessException("appAdapter");
                        throw null;
                    }
                }
                return;
            default:
                int initialPage2 = HomeFragment.INITIAL_PAGE;
                // This test is the exact negation of the variant 0 test, so this branch submits in
                // every state where variant 0 returns without submitting.
                if (!homeFragment.getPreferences().getHideAppsInHiddenMode() || !HiddenAppsController.isHiddenModeActive()) {
                    list.size();
                    AppGridAdapter appAdapter2 = homeFragment.adapter;
                    if (appAdapter2 != null) {
                        appAdapter2.submitApps(list);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("appAdapter");
                        throw null;
                    }
                }
                return;
        }
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int variant = this.variant;
        HomeFragment homeFragment = this.homeFragment;
        switch (variant) {
            case 0:
                submitApps((List) obj);
                return unit;
            case 1:
                submitApps((List) obj);
                return unit;
            default:
                // The null check throws on a null app before launchApp is reached.
                AppInfo appInfo = (AppInfo) obj;
                Intrinsics.checkNotNullParameter(appInfo, "app");
                int initialPage = HomeFragment.INITIAL_PAGE;
                homeFragment.launchApp(appInfo);
                return unit;
        }
    }
}
