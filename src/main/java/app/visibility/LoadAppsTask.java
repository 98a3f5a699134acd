/*
 * Runs a single AppListLoader load inside the launching scope and suspends until it finishes,
 * using a two-state label. The same requestId is passed on to the loader.
 */
package app.visibility;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine body LauncherViewModel.refresh() launches: one {@link AppListLoader} load for the
 * request number it was given.
 */
public final class LoadAppsTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final LauncherViewModel owner;
    public final int requestId;
    private Object scope;
    private int label;

    public LoadAppsTask(LauncherViewModel owner, int requestId, Continuation<? super LoadAppsTask> completion) {
        super(2, (Continuation) completion);
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each invocation gets a fresh instance carrying the same owner and request number, with
        // the launching scope stored for the load.
        LoadAppsTask task = new LoadAppsTask(owner, requestId, completion);
        task.scope = value;
        return task;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((LoadAppsTask) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Label 0 is the first run. Label 1 is the resume after the load suspended; its outcome
        // only matters when it is a failure, which is rethrown.
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                // The load's return value is used only to detect suspension.
                if (new AppListLoader(owner, requestId).load((CoroutineScope) scope, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
