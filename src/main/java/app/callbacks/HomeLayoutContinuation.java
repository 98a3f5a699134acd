/*
 * Coroutine body that reloads the home screen items. On newer platform versions it also queues a
 * LayoutRefreshRunnable of kind 1 on the home container view.
 */
package app.callbacks;

import android.os.Build;

import app.binding.HomeBinding;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class HomeLayoutContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity activity;

    public HomeLayoutContinuation(HomeScreenActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeLayoutContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance through create, bound to the same activity, and runs it
        // straight away with Unit.
        return ( (HomeLayoutContinuation) create((CoroutineScope) obj, (Continuation) obj2) ).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.activity.loadHomeScreenItems();
        // Extra follow-up step only on API 35 and newer
        if (Build.VERSION.SDK_INT >= 35) {
            HomeBinding homeBinding = this.activity.binding;
            // binding is late-initialized; reaching this point before it is set throws
            // UninitializedPropertyAccessException.
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // post defers the runnable to the UI thread's message queue, so it runs after the
            // reload call above has returned, not inside it.
            homeBinding.container.post(new LayoutRefreshRunnable(this.activity, 1));
        }
        return Unit.INSTANCE;
    }
}
