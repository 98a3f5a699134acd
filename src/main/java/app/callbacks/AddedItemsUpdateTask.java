/*
 * Coroutine body that shows a short toast with the added clock's width and height, then reloads
 * the home screen. It empties the activity's adapter, asks the activity to load its items again,
 * and asks the grid layout to lay itself out and redraw. It has no suspension point, so each run
 * finishes in one step.
 */
package app.callbacks;

import android.content.Context;
import android.widget.Toast;

import app.home2.HomeAdapter;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.layout.HomeScreenGridLayout;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class AddedItemsUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $cellX;
    public final int $cellY;
    public final int $width;
    public final int $height;
    public final HomeScreenActivity $activity;

    /**
     * Stores the values the body reads. The base class gets arity 2, for the scope and the
     * continuation.
     */
    public AddedItemsUpdateTask(int i, int i2, int i3, int i4, HomeScreenActivity homeScreenActivity, Continuation continuation) {
        super(2, continuation);
        this.$cellX = i;
        this.$cellY = i2;
        this.$width = i3;
        this.$height = i4;
        this.$activity = homeScreenActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance bound to the new continuation and copies the captured values, so
        // each launch runs on its own object.
        return new AddedItemsUpdateTask(this.$cellX, this.$cellY, this.$width, this.$height, this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AddedItemsUpdateTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value this was resumed with carries a failure.
        ResultKt.throwOnFailure(obj);
        String message = "Часы " + this.$width + "x" + this.$height + " добавлены на экран";
        Context context = this.$activity;
        // Duration 0 is Toast.LENGTH_SHORT, and the activity serves as the context.
        Toast.makeText(context, message, 0).show();
        HomeAdapter adapter = this.$activity.adapter;
        if (adapter != null) {
            // The adapter is emptied first and then refilled through loadHomeScreenItems.
            adapter.clear();
            this.$activity.loadHomeScreenItems();
            HomeScreenActivity homeScreenActivity = this.$activity;
            HomeScreenGridLayout homeScreenGridLayout = homeScreenActivity.gridLayout;
            if (homeScreenGridLayout != null) {
                // requestLayout makes the grid measure and place its children again, and
                // invalidate then forces a redraw.
                homeScreenGridLayout.requestLayout();
                HomeScreenGridLayout homeScreenGridLayout2 = homeScreenActivity.gridLayout;
                if (homeScreenGridLayout2 != null) {
                    homeScreenGridLayout2.invalidate();
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("gridLayout");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gridLayout");
            throw null;
        }
        // Each lateinit field read here throws UninitializedPropertyAccessException if the
        // activity has not assigned it yet. The task must therefore run only after adapter and
        // gridLayout are set.
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
}
