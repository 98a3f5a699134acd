package app.drawer;

import app.home.HiddenAppsController;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Coroutine of the drawer's view lifecycle: collects the hidden-mode changes and runs
 * ModeChangeContinuation for each (re-layout on a change, list refresh on a repeat). The state's
 * current value is skipped: the view model is already loading the list when the drawer opens, and a
 * second refresh would cancel that load.
 */
public final class DrawerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * 0 until collection starts; any resume lands in the default case, which only rethrows a
     * failure.
     */
    public int label;
    /**
     * The same holder goes to each copy and to the collector, so the last mode seen carries across
     * values.
     */
    public final Ref.BooleanRef lastValue;
    public final HomeFragment homeFragment;

    public DrawerCoroutine(Ref.BooleanRef lastValue, HomeFragment homeFragment, Continuation completion) {
        super(2, completion);
        this.lastValue = lastValue;
        this.homeFragment = homeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new DrawerCoroutine(this.lastValue, this.homeFragment, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DrawerCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                label = 1;
                // collectLatest cancels a running ModeChangeContinuation when a newer value
                // arrives, and returns only when the flow completes.
                Object result = FlowKt.collectLatest(FlowKt.drop(HiddenAppsController.hiddenState.getFlow(), 1),
                        new ModeChangeContinuation(lastValue, homeFragment, null), this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            default:
                ResultKt.throwOnFailure(obj);
                break;
        }
        return Unit.INSTANCE;
    }
}
