package app.callbacks;

import android.os.Build;

import app.binding.HomeBinding;

import com.taldetec.app.ui.HomeScreenActivity;

import concurrency.WorkScope;
import core.NoResult;
import coroutines.SuspendBlock;
import functions.BinaryFunction;
import runtime.Resumable;
import runtime.RuntimeChecks;
import suspension.SuspendState;

/**
 * Coroutine body that reloads the home items and then, on API 35 and newer, posts a follow-up
 * task.
 */
public final class HomeLayoutContinuation extends SuspendBlock implements BinaryFunction {
    public final HomeScreenActivity activity;

    public HomeLayoutContinuation(HomeScreenActivity activity, Resumable continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new HomeLayoutContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ( (HomeLayoutContinuation) create((WorkScope) obj, (Resumable) obj2) ).invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        RuntimeChecks.throwIfFailure(obj);
        this.activity.loadHomeScreenItems();
        // Extra follow-up step only on API 35 and newer
        if (Build.VERSION.SDK_INT >= 35) {
            HomeBinding homeBinding = this.activity.binding;
            // A binding that was never assigned throws an uninitialized-property error instead of
            // failing later on a null container.
            if (homeBinding == null) {
                RuntimeChecks.throwUninitializedProperty("binding");
                throw null;
            }
            // Posting to the container runs the task after the current layout pass, not inline
            // during the reload.
            homeBinding.container.post(new HomeScreenRunnable(this.activity, 1));
        }
        return NoResult.INSTANCE;
    }
}
