/*
 * Coroutine body that resets the home screen adapter and then reloads the home items on the given
 * activity. create builds a fresh instance bound to the same activity. invoke runs that instance
 * once with Unit as the resumed value, so the whole body runs without suspending.
 */
package app.callbacks;

import app.home2.HomeAdapter;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class HomeAdapterRefreshContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity activity;

    public HomeAdapterRefreshContinuation(HomeScreenActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeAdapterRefreshContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ( (HomeAdapterRefreshContinuation) create((CoroutineScope) obj, (Continuation) obj2) ).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HomeAdapter homeAdapter = this.activity.adapter;
        // The adapter is a late-initialized property; if it has not been set yet, this throws
        // UninitializedPropertyAccessException instead of a NullPointerException.
        if (homeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The reset runs before the reload, so the items loaded next go into the adapter in its
        // reset state.
        homeAdapter.reset();
        this.activity.loadHomeScreenItems();
        return Unit.INSTANCE;
    }
}
