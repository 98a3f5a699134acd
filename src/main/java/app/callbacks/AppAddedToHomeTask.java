/*
 * Coroutine body that confirms an app was placed on the home screen. It shows a short toast built
 * from the app's name and a fixed suffix, appends the given item model to the adapter's list, and
 * asks the adapter to place that item on the grid. It throws if the activity's adapter is not yet
 * initialised, after the toast has already been queued.
 */
package app.callbacks;

import android.widget.Toast;

import app.home2.HomeAdapter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.HomeScreenActivity;

public final class AppAddedToHomeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity homeScreen;
    public final AppInfo appInfo;
    public final HomeItemModel item;

    public AppAddedToHomeTask(HomeScreenActivity homeScreen, AppInfo appInfo, HomeItemModel item, Continuation completion) {
        super(2, completion);
        this.homeScreen = homeScreen;
        this.appInfo = appInfo;
        this.item = item;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new AppAddedToHomeTask(homeScreen, appInfo, item, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppAddedToHomeTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Toast.makeText(this.homeScreen, StringJoins.join(this.appInfo.getAppName(), " добавлено на главный экран"), Toast.LENGTH_SHORT).show();
        HomeAdapter homeAdapter = this.homeScreen.adapter;
        if (homeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        HomeItemModel item = this.item;
        Intrinsics.checkNotNullParameter(item, "item");
        // The item is added to the list before addItemToGrid runs, so the list already holds it
        // when the grid is updated. ArrayList accepts duplicates and nothing here checks for one,
        // so running the task twice for the same item adds it twice.
        homeAdapter.items.add(item);
        homeAdapter.addItemToGrid(item, true);
        return Unit.INSTANCE;
    }
}
