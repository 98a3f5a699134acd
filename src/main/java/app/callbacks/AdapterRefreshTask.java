package app.callbacks;

import android.view.View;

import app.home.HomeScreenModeManager;
import app.home2.HomeAdapter;

import b3.p_2;

import com.taldetec.app.ui.HomeScreenActivity;

/**
 * Coroutine body that refreshes the adapter, reapplies the drawer mode and forces the grid to lay
 * out and redraw.
 */
public final class AdapterRefreshTask extends w2.h_2 implements p_2 {
    public final HomeScreenActivity homeScreen;

    public AdapterRefreshTask(HomeScreenActivity homeScreen, u2.e_2 completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
    }

    @Override
    public final u2.e_2 create(Object obj, u2.e_2 completion) {
        return new AdapterRefreshTask(homeScreen, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdapterRefreshTask) create((k3.t_2) obj, (u2.e_2) obj2)).invokeSuspend(q2.i_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v2.a_2 coroutineState = v2.a_2.COROUTINE_SUSPENDED;
        u2.g_2.P1(obj);
        // A missing adapter raises an error before the refresh.
        HomeAdapter homeAdapter = homeScreen.adapter;
        if (homeAdapter == null) {
            u2.g_2.Q1("adapter");
            throw null;
        }
        homeAdapter.refresh();
        // Always true after the check above, so this block runs whenever the refresh succeeded.
        if (homeScreen.adapter != null) {
            HomeAdapter homeAdapter2 = homeScreen.adapter;
            if (homeAdapter2 == null) {
                u2.g_2.Q1("adapter");
                throw null;
            }
            HomeScreenModeManager homeScreenModeManager = homeScreen.modeManager;
            if (homeScreenModeManager == null) {
                u2.g_2.Q1("modeManager");
                throw null;
            }
            // Drawer mode is reapplied after the refresh so the rebuilt items follow the current
            // mode.
            homeAdapter2.setAppDrawerMode(homeScreenModeManager.isAppDrawerMode());
            View view = homeScreen.gridLayout;
            if (view == null) {
                u2.g_2.Q1("gridLayout");
                throw null;
            }
            // Layout is requested before invalidation so the redraw uses the new sizes.
            view.requestLayout();
            View view2 = homeScreen.gridLayout;
            if (view2 == null) {
                u2.g_2.Q1("gridLayout");
                throw null;
            }
            view2.invalidate();
        }
        return q2.i_2.a;
    }
}
