package app.callbacks;

import android.widget.Toast;

import b3.p_2;

import com.taldetec.app.ui.HomeScreenActivity;

/**
 * Coroutine body that confirms a widget placement and rebuilds the home screen; the cell and span
 * values are stored and copied into each new instance but never read in the body.
 */
public final class WidgetAddedNotifier extends w2.h_2 implements p_2 {
    public final int cellX;
    public final int cellY;
    public final int spanX;
    public final int spanY;
    public final HomeScreenActivity homeScreen;

    public WidgetAddedNotifier(int cellX, int cellY, int spanX, int spanY, HomeScreenActivity homeScreen, u2.e_2 completion) {
        super(2, completion);
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
        this.homeScreen = homeScreen;
    }

    @Override
    public final u2.e_2 create(Object obj, u2.e_2 completion) {
        return new WidgetAddedNotifier(cellX, cellY, spanX, spanY, homeScreen, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WidgetAddedNotifier) create((k3.t_2) obj, (u2.e_2) obj2)).invokeSuspend(q2.i_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Unused; the body never suspends, so it always returns the unit value.
        v2.a_2 coroutineState = v2.a_2.COROUTINE_SUSPENDED;
        u2.g_2.P1(obj);
        Toast.makeText(this.homeScreen, "Виджет добавлен", 0).show();
        // Reloads after the toast so the grid shows the widget just added.
        this.homeScreen.loadHomeScreenItems();
        return q2.i_2.a;
    }
}
