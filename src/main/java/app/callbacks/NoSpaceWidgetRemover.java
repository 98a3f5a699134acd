/*
 * Coroutine body that tells the user there is no room for a widget and then deletes that widget's
 * id from the activity's AppWidgetHost. The toast uses duration 0, which is Toast.LENGTH_SHORT.
 * The body runs to completion in a single invokeSuspend call.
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

public final class NoSpaceWidgetRemover extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity homeScreen;
    public final int widgetId;

    public NoSpaceWidgetRemover(HomeScreenActivity homeScreen, int widgetId, Continuation completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
        this.widgetId = widgetId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new NoSpaceWidgetRemover(homeScreen, widgetId, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NoSpaceWidgetRemover) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Toast.makeText(this.homeScreen, "Нет места для виджета", 0).show();
        AppWidgetHost appWidgetHost = this.homeScreen.appWidgetHost;
        if (appWidgetHost != null) {
            // deleteAppWidgetId releases the id in the host, so the widget that could not be
            // placed does not leave it allocated.
            appWidgetHost.deleteAppWidgetId(this.widgetId);
            return Unit.INSTANCE;
        }
        // Reached only when the late-initialised host is still null. The toast has already been
        // queued by then.
        Intrinsics.throwUninitializedPropertyAccessException("appWidgetHost");
        throw null;
    }
}
