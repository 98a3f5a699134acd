/*
 * Coroutine body that shows a short toast saying the clock widget has already been added, using
 * the home screen activity as its context. create binds the captured activity to a new
 * continuation. invokeSuspend rethrows a failed resume result before showing the toast.
 */
package app.callbacks;

import android.widget.Toast;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class ToastMessageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity $activity;

    public ToastMessageTask(HomeScreenActivity homeScreenActivity, Continuation continuation) {
        super(2, continuation);
        this.$activity = homeScreenActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ToastMessageTask(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ToastMessageTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Duration 0 is Toast.LENGTH_SHORT. Like the other toast tasks, this must run on a thread
        // with a Looper.
        Toast.makeText(this.$activity, "Виджет часов уже добавлен", 0).show();
        return Unit.INSTANCE;
    }
}
