/*
 * Coroutine body that confirms a widget was added with a short toast, then reloads every home
 * screen item rather than inserting a single view. The cell and span values are copied into each
 * new instance that create builds. A failed resume result is rethrown before the toast is shown.
 */
package app.callbacks;

import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

import com.taldetec.app.ui.HomeScreenActivity;

public final class WidgetAddedNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int cellX;
    public final int cellY;
    public final int spanX;
    public final int spanY;
    public final HomeScreenActivity homeScreen;

    public WidgetAddedNotifier(int cellX, int cellY, int spanX, int spanY, HomeScreenActivity homeScreen, Continuation completion) {
        super(2, completion);
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
        this.homeScreen = homeScreen;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new WidgetAddedNotifier(cellX, cellY, spanX, spanY, homeScreen, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WidgetAddedNotifier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Toast.makeText(this.homeScreen, "Виджет добавлен", 0).show();
        // The whole item set is reloaded here, after the toast has been queued.
        this.homeScreen.loadHomeScreenItems();
        return Unit.INSTANCE;
    }
}
