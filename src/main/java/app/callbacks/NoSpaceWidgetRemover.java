package app.callbacks;

import android.appwidget.AppWidgetHost;
import android.widget.Toast;

import b3.p_2;

import com.taldetec.app.ui.HomeScreenActivity;

/**
 * Coroutine body run when a bound widget cannot be placed; it releases the allocated widget id so
 * it is not left orphaned in the host.
 */
public final class NoSpaceWidgetRemover extends w2.h_2 implements p_2 {
    public final HomeScreenActivity homeScreen;
    public final int widgetId;

    public NoSpaceWidgetRemover(HomeScreenActivity homeScreen, int widgetId, u2.e_2 completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
        this.widgetId = widgetId;
    }

    @Override
    public final u2.e_2 create(Object obj, u2.e_2 completion) {
        return new NoSpaceWidgetRemover(homeScreen, widgetId, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NoSpaceWidgetRemover) create((k3.t_2) obj, (u2.e_2) obj2)).invokeSuspend(q2.i_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v2.a_2 coroutineState = v2.a_2.COROUTINE_SUSPENDED;
        u2.g_2.P1(obj);
        Toast.makeText(this.homeScreen, "Нет места для виджета", 0).show();
        AppWidgetHost appWidgetHost = this.homeScreen.appWidgetHost;
        // A null host is treated as uninitialised and raises an error instead of silently skipping
        // the delete.
        if (appWidgetHost != null) {
            appWidgetHost.deleteAppWidgetId(this.widgetId);
            return q2.i_2.a;
        }
        u2.g_2.Q1("appWidgetHost");
        throw null;
    }
}
