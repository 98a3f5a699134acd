/*
 * Publishes one app list to the launcher's LiveData and splits it by isHidden into visible and
 * hidden lists. create builds a fresh instance with the same launcher and list and ignores its
 * first argument. invoke runs invokeSuspend on that instance directly. There is no isActive check
 * here, so the lists are set whenever this runs. apps and allApps get the list passed in, while
 * the visible and hidden lists are new ArrayLists.
 */
package app.visibility;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function2;

import com.taldetec.app.data.model.AppInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Publishes the given apps together with their visible and hidden subsets.
 */
public final class ListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LauncherViewModel launcher;
    public final List apps;

    public ListUpdater(LauncherViewModel launcher, List apps, Continuation completion) {
        super(2, completion);
        this.launcher = launcher;
        this.apps = apps;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ListUpdater(this.launcher, this.apps, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ListUpdater updater = (ListUpdater) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(outcome);
        LauncherViewModel viewModel = this.launcher;
        MutableLiveData target = viewModel.apps;
        Iterable all = this.apps;
        // apps is set before the split, so its observers see the full list before visibleApps and
        // hiddenApps change.
        target.setValue(all);
        MutableLiveData visibleTarget = viewModel.visibleApps;
        Collection visible = new ArrayList();
        // Example: for A (shown), B (hidden) and C (shown), visible becomes [A, C] and hidden
        // becomes [B], each in input order; every app lands in exactly one of the two.
        for (Object app : all) {
            if (((AppInfo) app).isHidden()) continue;
            visible.add(app);
        }
        visibleTarget.setValue(visible);
        MutableLiveData hiddenTarget = viewModel.hiddenApps;
        Collection hidden = new ArrayList();
        for (Object app : all) {
            if (!((AppInfo) app).isHidden()) continue;
            hidden.add(app);
        }
        hiddenTarget.setValue(hidden);
        // allApps gets the same list object as apps.
        viewModel.allApps.setValue(this.apps);
        return Unit.INSTANCE;
    }
}
