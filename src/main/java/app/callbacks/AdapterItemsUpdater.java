/*
 * Coroutine body that replaces the contents of the home adapter's item list with a given list.
 * invoke builds a fresh instance through create and runs invokeSuspend straight through, because
 * the body has no suspension point. It throws UninitializedPropertyAccessException if the
 * activity's adapter has not been set yet.
 */
package app.callbacks;

import app.home2.HomeAdapter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

import com.taldetec.app.ui.HomeScreenActivity;

import java.util.ArrayList;
import java.util.List;

public final class AdapterItemsUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity homeScreen;
    public final List items;

    public AdapterItemsUpdater(HomeScreenActivity homeScreen, List items, Continuation completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
        this.items = items;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new AdapterItemsUpdater(homeScreen, items, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdapterItemsUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if the coroutine was resumed with a failed Result; otherwise the
        // resume value is ignored.
        ResultKt.throwOnFailure(obj);
        HomeAdapter homeAdapter = this.homeScreen.adapter;
        if (homeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            // Never reached, because the call above always throws.
            throw null;
        }
        List newItems = this.items;
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        int size = newItems.size();
        ArrayList arrayList = homeAdapter.items;
        // The adapter's own ArrayList is cleared and refilled in place rather than replaced, so
        // any holder of that reference sees the new contents. An empty newItems leaves the adapter
        // empty.
        arrayList.clear();
        arrayList.addAll(newItems);
        return Unit.INSTANCE;
    }
}
