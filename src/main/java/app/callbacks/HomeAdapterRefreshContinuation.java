package app.callbacks;

import app.home2.HomeAdapter;

import com.taldetec.app.ui.HomeScreenActivity;

import concurrency.WorkScope;
import core.NoResult;
import coroutines.SuspendBlock;
import functions.BinaryFunction;
import runtime.Resumable;
import runtime.RuntimeChecks;
import suspension.SuspendState;

/**
 * Coroutine body that resets the home adapter and then reloads the items into it.
 */
public final class HomeAdapterRefreshContinuation extends SuspendBlock implements BinaryFunction {
    public final HomeScreenActivity activity;

    public HomeAdapterRefreshContinuation(HomeScreenActivity activity, Resumable continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new HomeAdapterRefreshContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ( (HomeAdapterRefreshContinuation) create((WorkScope) obj, (Resumable) obj2) ).invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        RuntimeChecks.throwIfFailure(obj);
        HomeAdapter homeAdapter = this.activity.adapter;
        // An adapter that was never assigned throws an uninitialized-property error; the throw
        // null after it is unreachable and only ends this branch for the compiler.
        if (homeAdapter == null) {
            RuntimeChecks.throwUninitializedProperty("adapter");
            throw null;
        }
        // The reset comes before loading, so the reload does not add to stale contents.
        homeAdapter.reset();
        this.activity.loadHomeScreenItems();
        return NoResult.INSTANCE;
    }
}
