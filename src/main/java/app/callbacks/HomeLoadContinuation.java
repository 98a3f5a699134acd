/*
 * Coroutine body that asks the activity captured at construction to load its home screen items,
 * and does nothing more.
 */
package app.callbacks;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class HomeLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity activity;

    public HomeLoadContinuation(HomeScreenActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeLoadContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance through create, bound to the same activity and the
        // supplied continuation. Its body then runs right away with Unit and never suspends.
        return ( (HomeLoadContinuation) create((CoroutineScope) obj, (Continuation) obj2) ).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown here, so the load is skipped.
        ResultKt.throwOnFailure(obj);
        this.activity.loadHomeScreenItems();
        return Unit.INSTANCE;
    }
}
