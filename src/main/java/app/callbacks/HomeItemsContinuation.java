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
 * Coroutine body that reloads the home screen items once resumed; the scope argument is only cast
 * and never used.
 */
public final class HomeItemsContinuation extends SuspendBlock implements BinaryFunction {
    public final HomeScreenActivity activity;

    public HomeItemsContinuation(HomeScreenActivity activity, Resumable continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new HomeItemsContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a new instance for the supplied continuation before running the body.
        return ((HomeItemsContinuation) create((WorkScope) obj, (Resumable) obj2)).invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failed earlier result is rethrown here, so the items are not loaded after a failure.
        RuntimeChecks.throwIfFailure(obj);
        this.activity.loadHomeScreenItems();
        return NoResult.INSTANCE;
    }
}
