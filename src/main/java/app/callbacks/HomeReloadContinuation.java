/*
 * Coroutine body that reloads the home screen items of the activity it holds. It does no other
 * work and never suspends.
 */
package app.callbacks;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class HomeReloadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity activity;

    public HomeReloadContinuation(HomeScreenActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeReloadContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is made through create for every invocation, carrying over the
        // activity. Its body then runs at once with Unit as the result.
        return ((HomeReloadContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Throws the stored exception if the result passed in is a failure.
        ResultKt.throwOnFailure(obj);
        this.activity.loadHomeScreenItems();
        return Unit.INSTANCE;
    }
}
