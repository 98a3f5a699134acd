package app.callbacks;

import b3.p_2;

import com.taldetec.app.ui.HomeScreenActivity;

/**
 * Coroutine body that only reloads the home screen items, for callers that need the reload
 * scheduled rather than called directly.
 */
public final class HomeReloadTask extends w2.h_2 implements p_2 {
    public final HomeScreenActivity homeScreen;

    public HomeReloadTask(HomeScreenActivity homeScreen, u2.e_2 completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
    }

    @Override
    public final u2.e_2 create(Object obj, u2.e_2 completion) {
        return new HomeReloadTask(homeScreen, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HomeReloadTask) create((k3.t_2) obj, (u2.e_2) obj2)).invokeSuspend(q2.i_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v2.a_2 coroutineState = v2.a_2.COROUTINE_SUSPENDED;
        u2.g_2.P1(obj);
        this.homeScreen.loadHomeScreenItems();
        return q2.i_2.a;
    }
}
