package app.drawer;

import androidx.recyclerview.widget.m0_2;

import com.taldetec.app.data.model.AppInfo;

import java.util.List;

import app.home.HiddenAppsController;

/**
 * Variants 0 and 1 receive app lists. Any other variant receives a tapped app and launches it.
 */
public final class AppListUpdateHandler extends c3.i_2 implements b3.l_2 {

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
                // Variant 0 applies its list only when hide-in-hidden-mode is on and hidden mode
                // is active.
                if (homeFragment.getPreferences().getHideAppsInHiddenMode() && HiddenAppsController.isHiddenModeActive()) {
                    list.size();
                    m0_2 appAdapter = homeFragment.appAdapter;
                    if (appAdapter != null) {
                        // EmptyRunnable makes the completion callback a no-op.
                        appAdapter.d.b(list, new EmptyRunnable(2));
                        return;
                    } else {
                        u2.g_2.Q1("appAdapter");
                        throw null;
                    }
                }
                return;
            default:
                int initialPage2 = HomeFragment.INITIAL_PAGE;
                // This condition is the exact complement of variant 0's. In any state, only one of
                // the two lists reaches the adapter.
                if (!homeFragment.getPreferences().getHideAppsInHiddenMode() || !HiddenAppsController.isHiddenModeActive()) {
                    list.size();
                    m0_2 appAdapter2 = homeFragment.appAdapter;
                    if (appAdapter2 != null) {
                        appAdapter2.d.b(list, new EmptyRunnable(3));
                        return;
                    } else {
                        u2.g_2.Q1("appAdapter");
                        throw null;
                    }
                }
                return;
        }
    }

    @Override // b3.l_2
    public final Object e(Object obj) {
        q2.i_2 unit = q2.i_2.a;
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
                // Any variant other than 0 or 1 expects an AppInfo, not a list.
                AppInfo appInfo = (AppInfo) obj;
                u2.g_2.x(appInfo, "app");
                int initialPage = HomeFragment.INITIAL_PAGE;
                homeFragment.launchApp(appInfo);
                return unit;
        }
    }
}
