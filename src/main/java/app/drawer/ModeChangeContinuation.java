package app.drawer;

import app.home.DeferredAction;
import app.visibility.LauncherViewModel;

/**
 * Runs once per emitted boolean. Every instance shares the same lastValue object, so it carries
 * the previous value between emissions.
 */
public final class ModeChangeContinuation extends w2.h_2 implements b3.p_2 {

    public boolean newValue;
    public final c3.l_2 lastValue;
    public final HomeFragment homeFragment;

    public ModeChangeContinuation(c3.l_2 lastValue, HomeFragment homeFragment, u2.e_2 completion) {
        super(2, completion);
        this.lastValue = lastValue;
        this.homeFragment = homeFragment;
    }

    @Override
    public final u2.e_2 create(Object obj, u2.e_2 completion) {
        ModeChangeContinuation modeChangeContinuation = new ModeChangeContinuation(this.lastValue, this.homeFragment, completion);
        // Each new instance receives the emitted value here. invoke always builds a fresh instance
        // through create.
        modeChangeContinuation.newValue = ((Boolean) obj).booleanValue();
        return modeChangeContinuation;
    }

    @Override // b3.p_2
    public final Object invoke(Object obj, Object obj2) {
        ModeChangeContinuation modeChangeContinuation = (ModeChangeContinuation) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (u2.e_2) obj2);
        q2.i_2 unit = q2.i_2.a;
        modeChangeContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        v2.a_2 suspended = v2.a_2.COROUTINE_SUSPENDED;
        u2.g_2.P1(obj);
        boolean newValue = this.newValue;
        c3.l_2 lastValue = this.lastValue;
        boolean previous = lastValue.d;
        HomeFragment homeFragment = this.homeFragment;
        // Only a changed value triggers the re-layout. A repeated value just refreshes the app
        // list.
        if (newValue != previous) {
            int initialPage = HomeFragment.INITIAL_PAGE;
            // Mode 1 counts as single-screen. The button grid counts only when selection is
            // enabled and the grid size text is non-empty.
            int singleScreenMode = homeFragment.getPreferences().getHomeScreenMode() == 1 ? 1 : 0;
            int hasButtonGrid = (!homeFragment.getPreferences().getHasButtonGridSelection() || homeFragment.getPreferences().getButtonPhoneGridSize().length() <= 0) ? 0 : 1;
            if (singleScreenMode != 0 || hasButtonGrid != 0) {
                androidx.appcompat.widget.y_2 binding = homeFragment.binding;
                if (binding == null) {
                    u2.g_2.Q1("binding");
                    throw null;
                }
                binding.b.post(new DeferredAction(1, homeFragment, newValue));
            }
            // Recording the value here means a repeat of it takes the refresh branch next time.
            lastValue.d = newValue;
            androidx.appcompat.widget.y_2 binding2 = homeFragment.binding;
            if (binding2 == null) {
                u2.g_2.Q1("binding");
                throw null;
            }
            // The 100 ms delay makes the scroll run after the DeferredAction above, which is
            // posted with no delay.
            binding2.b.postDelayed(new ScrollToPositionRunnable(homeFragment, 2), 100);
        } else {
            LauncherViewModel launcherViewModel = homeFragment.viewModel;
            if (launcherViewModel == null) {
                u2.g_2.Q1("viewModel");
                throw null;
            }
            launcherViewModel.refresh();
        }
        return q2.i_2.a;
    }
}
