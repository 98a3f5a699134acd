/*
 * Coroutine body that refreshes the home adapter, syncs it with the activity's app-drawer mode,
 * and forces the grid view through a new layout and redraw. It reads three late-initialised
 * activity properties: adapter, modeManager and gridLayout. It throws
 * UninitializedPropertyAccessException for the first of these that is still null, so it must only
 * run after the activity has set them up. It completes within a single invokeSuspend call.
 */
package app.callbacks;

import android.view.View;

import app.home.HomeScreenModeManager;
import app.home2.HomeAdapter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

import com.taldetec.app.ui.HomeScreenActivity;

public final class AdapterRefreshTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity homeScreen;

    public AdapterRefreshTask(HomeScreenActivity homeScreen, Continuation completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new AdapterRefreshTask(homeScreen, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdapterRefreshTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HomeAdapter homeAdapter = homeScreen.adapter;
        if (homeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        homeAdapter.refresh();
        // homeScreen.adapter is read again after refresh(), and the nested null checks repeat that
        // read before each use.
        if (homeScreen.adapter != null) {
            HomeAdapter homeAdapter2 = homeScreen.adapter;
            if (homeAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            HomeScreenModeManager homeScreenModeManager = homeScreen.modeManager;
            if (homeScreenModeManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("modeManager");
                throw null;
            }
            // The adapter is set to whatever mode the manager reports now, after the refresh has
            // run.
            homeAdapter2.setAppDrawerMode(homeScreenModeManager.isAppDrawerMode());
            View view = homeScreen.gridLayout;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gridLayout");
                throw null;
            }
            // requestLayout queues a new measure and layout pass, and invalidate queues a redraw.
            // gridLayout is null-checked again before each call.
            view.requestLayout();
            View view2 = homeScreen.gridLayout;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gridLayout");
                throw null;
            }
            view2.invalidate();
        }
        return Unit.INSTANCE;
    }
}
