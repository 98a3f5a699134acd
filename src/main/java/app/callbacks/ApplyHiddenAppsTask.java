/*
 * A coroutine body written out as a state machine: create builds a fresh copy that carries the
 * scope, invoke runs it, and invokeSuspend resumes at the step stored in label. The first pass
 * starts HiddenAppsSync.sync; if sync suspends, the same object is resumed later with label 1.
 * Either path ends by posting the activity's callback.
 */
package app.callbacks;

import app.visibility.HiddenAppsSync;

import com.taldetec.app.ui.AppListActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Apply of the hidden-apps chooser: HiddenAppsSync stores the selected apps as the hidden set, then
 * the activity is told on the main thread.
 */
public final class ApplyHiddenAppsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 before the sync call and 1 once it has started; any other value means a resume without a
     * prior invoke.
     */
    public int label;
    public Object scope;
    public final AppListActivity activity;

    public ApplyHiddenAppsTask(AppListActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ApplyHiddenAppsTask task = new ApplyHiddenAppsTask(this.activity, completion);
        // Keeps the scope given to invoke so that sync can run in it.
        task.scope = value;
        return task;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ApplyHiddenAppsTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so a resumption after suspension enters case 1 instead of
                // starting sync again.
                this.label = 1;
                if (new HiddenAppsSync(this.activity.viewModel).sync((CoroutineScope) this.scope, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Reached only after sync has finished. invokeSuspend may run off the main thread, so the
        // activity callback is posted to the UI thread.
        this.activity.runOnUiThread(this.activity::onHiddenAppsApplied);
        return Unit.INSTANCE;
    }
}
