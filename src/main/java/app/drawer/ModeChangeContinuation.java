/*
 * A coroutine body that reacts to each Boolean mode value it is invoked with. It compares that
 * value against lastValue, a ref shared by every instance. create builds a fresh instance that
 * carries the shared ref and fragment plus the new value. invoke runs that instance's body once.
 * When the value changed and the drawer is in single-screen or button-grid mode, the body posts a
 * DeferredAction to the drawer view. On any change it records the value, refreshes the view model
 * and schedules a scroll 100 ms later. An unchanged value only triggers a refresh.
 */
package app.drawer;

import app.home.DeferredAction;
import app.visibility.LauncherViewModel;

import com.taldetec.app.databinding.BottomSheetAppDrawerBinding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ModeChangeContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * create sets this from the Boolean argument on a new instance, so each run works with its own
     * value.
     */
    public boolean newValue;
    /**
     * This ref is passed by reference into every instance that create builds, so it carries the
     * last seen value from one invocation to the next.
     */
    public final Ref.BooleanRef lastValue;
    public final HomeFragment homeFragment;

    public ModeChangeContinuation(Ref.BooleanRef lastValue, HomeFragment homeFragment, Continuation completion) {
        super(2, completion);
        this.lastValue = lastValue;
        this.homeFragment = homeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        ModeChangeContinuation modeChangeContinuation = new ModeChangeContinuation(this.lastValue, this.homeFragment, completion);
        modeChangeContinuation.newValue = ((Boolean) obj).booleanValue();
        return modeChangeContinuation;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ModeChangeContinuation modeChangeContinuation = (ModeChangeContinuation) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body contains no suspending calls, so its result is discarded and Unit is returned
        // directly.
        modeChangeContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        boolean newValue = this.newValue;
        Ref.BooleanRef lastValue = this.lastValue;
        boolean previous = lastValue.element;
        HomeFragment homeFragment = this.homeFragment;
        if (newValue != previous) {
            int initialPage = HomeFragment.INITIAL_PAGE;
            // Only home screen mode 1 counts as single-screen. For example, mode 1 gives 1 and
            // mode 2 gives 0.
            int singleScreenMode = homeFragment.getPreferences().getHomeScreenMode() == 1 ? 1 : 0;
            // A button grid counts only when the selection flag is set and the phone grid size
            // string is non-empty. An empty string gives 0 even when the flag is on.
            int hasButtonGrid = (!homeFragment.getPreferences().getHasButtonGridSelection() || homeFragment.getPreferences().getButtonPhoneGridSize().length() <= 0) ? 0 : 1;
            if (singleScreenMode != 0 || hasButtonGrid != 0) {
                BottomSheetAppDrawerBinding binding = homeFragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Posting to the view's queue makes the action run later on the main thread, not
                // inside this coroutine body.
                binding.b.post(new DeferredAction(1, homeFragment, newValue));
            }
            // The value is recorded before the refresh, so a repeat of the same value on the next
            // invocation takes the else branch.
            lastValue.element = newValue;
            // The grid takes only the list that fits the new mode, so the lists are loaded again.
            homeFragment.viewModel.refresh();
            BottomSheetAppDrawerBinding binding2 = homeFragment.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The 100 ms delay gives the refresh a head start before the scroll runs, but nothing
            // here waits for the refresh to finish.
            binding2.b.postDelayed(new ScrollToPositionRunnable(homeFragment, 2), 100);
        } else {
            // An unchanged value still reloads the lists, but it skips the mode action and the
            // scroll.
            LauncherViewModel launcherViewModel = homeFragment.viewModel;
            if (launcherViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            launcherViewModel.refresh();
        }
        return Unit.INSTANCE;
    }
}
