/*
 * Coroutine body whose only work is to reload the home screen items on the activity it was built
 * with.
 */
package app.callbacks;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class HomeItemsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity activity;

    public HomeItemsContinuation(HomeScreenActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeItemsContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create binds a new instance to the same activity and the given continuation.
        // invokeSuspend then runs at once with Unit, so the reload happens in a single step with
        // no suspension point.
        return ((HomeItemsContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown here, before any reload.
        ResultKt.throwOnFailure(obj);
        this.activity.loadHomeScreenItems();
        return Unit.INSTANCE;
    }
}
