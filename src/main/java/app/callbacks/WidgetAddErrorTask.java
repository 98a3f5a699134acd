/*
 * Coroutine body for a failed widget add. It shows an error toast with duration 0, which is
 * Toast.LENGTH_SHORT, and then deletes the widget's id from the activity's AppWidgetHost. Apart
 * from its message, it follows the same steps as NoSpaceWidgetRemover.
 */
package app.callbacks;

import android.appwidget.AppWidgetHost;
import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

import com.taldetec.app.ui.HomeScreenActivity;

public final class WidgetAddErrorTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity homeScreen;
    public final int widgetId;

    public WidgetAddErrorTask(HomeScreenActivity homeScreen, int widgetId, Continuation completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
        this.widgetId = widgetId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new WidgetAddErrorTask(homeScreen, widgetId, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WidgetAddErrorTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Toast.makeText(this.homeScreen, "Ошибка добавления виджета", 0).show();
        AppWidgetHost appWidgetHost = this.homeScreen.appWidgetHost;
        if (appWidgetHost != null) {
            // deleteAppWidgetId releases the id in the host, so the add that failed does not leave
            // it allocated.
            appWidgetHost.deleteAppWidgetId(this.widgetId);
            return Unit.INSTANCE;
        }
        // Reached only when appWidgetHost is still null. The toast has already been queued by
        // then.
        Intrinsics.throwUninitializedPropertyAccessException("appWidgetHost");
        throw null;
    }
}
