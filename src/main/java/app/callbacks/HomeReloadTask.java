/*
 * Coroutine body whose only work is to make the home screen reload its items. create makes a fresh
 * instance bound to the given completion, and invoke runs it through invokeSuspend in one step
 * because the body never suspends. A failed resume result is rethrown before the reload happens.
 */
package app.callbacks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

import com.taldetec.app.ui.HomeScreenActivity;

public final class HomeReloadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity homeScreen;

    public HomeReloadTask(HomeScreenActivity homeScreen, Continuation completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new HomeReloadTask(homeScreen, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HomeReloadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.homeScreen.loadHomeScreenItems();
        return Unit.INSTANCE;
    }
}
