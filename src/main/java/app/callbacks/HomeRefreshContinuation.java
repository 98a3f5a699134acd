/*
 * Coroutine body that shows a long toast when the list it was given holds any items. It then
 * rebuilds the activity's UI and reloads the home screen items.
 */
package app.callbacks;

import android.widget.Toast;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class HomeRefreshContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only emptiness is checked; the items themselves are never read here.
     */
    public final List items;
    public final HomeScreenActivity activity;

    public HomeRefreshContinuation(HomeScreenActivity activity, List items, Continuation continuation) {
        super(2, continuation);
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeRefreshContinuation(this.activity, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ( (HomeRefreshContinuation) create((CoroutineScope) obj, (Continuation) obj2) ).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (!this.items.isEmpty()) {
            // The duration constant 1 is Toast.LENGTH_LONG. With an empty list no toast appears,
            // but the rebuild and reload still run.
            Toast.makeText(this.activity, "Некоторые элементы были перемещены из-за изменения размера сетки", 1).show();
        }
        // setupUI runs before loadHomeScreenItems, so the items are loaded into the rebuilt UI.
        this.activity.setupUI();
        this.activity.loadHomeScreenItems();
        return Unit.INSTANCE;
    }
}
