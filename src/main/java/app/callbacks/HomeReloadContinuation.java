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
 * Coroutine body that reloads the home items; apart from its name it behaves the same as the other
 * load continuations.
 */
public final class HomeReloadContinuation extends SuspendBlock implements BinaryFunction {
    public final HomeScreenActivity activity;

    public HomeReloadContinuation(HomeScreenActivity activity, Resumable continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new HomeReloadContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a new instance bound to the supplied continuation and runs it at once.
        return ((HomeReloadContinuation) create((WorkScope) obj, (Resumable) obj2)).invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failed earlier result is rethrown here, before loadHomeScreenItems runs.
        RuntimeChecks.throwIfFailure(obj);
        this.activity.loadHomeScreenItems();
        return NoResult.INSTANCE;
    }
}
