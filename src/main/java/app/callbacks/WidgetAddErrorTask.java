package app.callbacks;

import android.appwidget.AppWidgetHost;
import android.widget.Toast;

import b3.p_2;

import com.taldetec.app.ui.HomeScreenActivity;

/**
 * Coroutine body run when adding a widget fails; it shows an error and frees the widget id so the
 * host does not keep it.
 */
public final class WidgetAddErrorTask extends w2.h_2 implements p_2 {
    public final HomeScreenActivity homeScreen;
    public final int widgetId;

    public WidgetAddErrorTask(HomeScreenActivity homeScreen, int widgetId, u2.e_2 completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
        this.widgetId = widgetId;
    }

    @Override
    public final u2.e_2 create(Object obj, u2.e_2 completion) {
        return new WidgetAddErrorTask(homeScreen, widgetId, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WidgetAddErrorTask) create((k3.t_2) obj, (u2.e_2) obj2)).invokeSuspend(q2.i_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v2.a_2 coroutineState = v2.a_2.COROUTINE_SUSPENDED;
        u2.g_2.P1(obj);
        Toast.makeText(this.homeScreen, "Ошибка добавления виджета", 0).show();
        AppWidgetHost appWidgetHost = this.homeScreen.appWidgetHost;
        // Missing host raises a lateinit-style error instead of skipping cleanup.
        if (appWidgetHost != null) {
            appWidgetHost.deleteAppWidgetId(this.widgetId);
            return q2.i_2.a;
        }
        u2.g_2.Q1("appWidgetHost");
        throw null;
    }
}
