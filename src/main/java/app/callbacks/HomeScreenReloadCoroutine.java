package app.callbacks;

import app.home2.HomeAdapter;
import functions.TwoArgFunction;

import com.taldetec.app.ui.HomeScreenActivity;

/**
 * Coroutine body that clears the home adapter and reloads the home screen items.
 */
public final class HomeScreenReloadCoroutine extends coroutines.SuspendBlock implements TwoArgFunction {

    public final HomeScreenActivity activity;

    public HomeScreenReloadCoroutine(HomeScreenActivity activity, kotlinsupport.ContinuationHandle completion) {
        // The 2 is the argument count of the block.
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlinsupport.ContinuationHandle create(Object obj, kotlinsupport.ContinuationHandle completion) {
        return new HomeScreenReloadCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object a, Object b) {
        // A fresh instance is built per invocation, so this object's state is never reused across
        // runs.
        HomeScreenReloadCoroutine coroutine = (HomeScreenReloadCoroutine) create((scopes.CoroutineScopeHandle) a, (kotlinsupport.ContinuationHandle) b);
        values.UnitValue unit = values.UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        coroutinestate.SuspendMarker coroutineResult = coroutinestate.SuspendMarker.COROUTINE_SUSPENDED;
        // Rethrows a failure delivered as the resume value before doing any work.
        kotlinsupport.KotlinHelpers.throwOnFailure($result);
        HomeScreenActivity homeActivity = this.activity;
        HomeAdapter homeAdapter = homeActivity.adapter;
        if (homeAdapter == null) {
            kotlinsupport.KotlinHelpers.throwUninitialized("adapter");
            throw null;
        }
        // Clearing before reloading keeps stale entries from mixing with freshly loaded ones.
        homeAdapter.clearItems();
        homeActivity.loadHomeScreenItems();
        values.UnitValue unit = values.UnitValue.INSTANCE;
        return unit;
    }
}
