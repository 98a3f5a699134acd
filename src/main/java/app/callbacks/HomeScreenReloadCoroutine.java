/*
 * Coroutine body that empties the home screen adapter and then has the activity load its items
 * again. create builds a fresh instance for each launch. invoke runs the body at once on the
 * caller's thread, with no suspension point. invokeSuspend does the work.
 */
package app.callbacks;

import app.home2.HomeAdapter;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

import com.taldetec.app.ui.HomeScreenActivity;

/**
 * Coroutine body that clears the home adapter and reloads the home screen items.
 */
public final class HomeScreenReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HomeScreenActivity activity;

    public HomeScreenReloadCoroutine(HomeScreenActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new HomeScreenReloadCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object a, Object b) {
        // invoke bypasses the usual suspend dispatch and calls invokeSuspend directly, always
        // returning Unit.
        HomeScreenReloadCoroutine coroutine = (HomeScreenReloadCoroutine) create((CoroutineScope) a, (Continuation) b);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure passed in as the resume value is rethrown before any UI is touched.
        ResultKt.throwOnFailure($result);
        HomeScreenActivity homeActivity = this.activity;
        HomeAdapter homeAdapter = homeActivity.adapter;
        // If the adapter is not yet initialized this throws before either step runs, so the items
        // are never left cleared without a reload.
        if (homeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        homeAdapter.clearItems();
        homeActivity.loadHomeScreenItems();
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
