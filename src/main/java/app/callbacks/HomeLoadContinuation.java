package app.callbacks;

import com.taldetec.app.ui.HomeScreenActivity;

import concurrency.WorkScope;
import core.NoResult;
import coroutines.SuspendBlock;
import functions.BinaryFunction;
import runtime.Resumable;
import runtime.RuntimeChecks;
import suspension.SuspendState;

/**
 * Coroutine body that reloads the home screen items on the activity once resumed; it keeps only
 * the activity and takes the scope argument without using it.
 */
public final class HomeLoadContinuation extends SuspendBlock implements BinaryFunction {
    public final HomeScreenActivity activity;

    public HomeLoadContinuation(HomeScreenActivity activity, Resumable continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new HomeLoadContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh instance bound to the given continuation, so one instance
        // is never resumed twice.
        return ( (HomeLoadContinuation) create((WorkScope) obj, (Resumable) obj2) ).invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failed prior result is rethrown here, before any UI work runs.
        RuntimeChecks.throwIfFailure(obj);
        this.activity.loadHomeScreenItems();
        return NoResult.INSTANCE;
    }
}
