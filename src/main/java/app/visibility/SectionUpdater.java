/*
 * Sets the launcher's four app LiveData from lists the caller has already split, but only while
 * the scope handed to create is still active. create copies every field into a new instance and
 * stores the scope in result. invoke then runs invokeSuspend on that copy straight away. No
 * filtering happens here, so the caller must pass visible and hidden lists that match allApps.
 * sortOrder is stored and copied but not read by invokeSuspend.
 */
package app.visibility;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Publishes already split app lists to the view model while the scope is still active.
 */
public final class SectionUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final LauncherViewModel launcher;
    public final List allApps;
    public final List visibleApps;
    public final List hiddenApps;
    public final int sortOrder;

    public SectionUpdater(LauncherViewModel launcher, List allApps, List visibleApps, List hiddenApps, int sortOrder, Continuation completion) {
        super(2, completion);
        this.launcher = launcher;
        this.allApps = allApps;
        this.visibleApps = visibleApps;
        this.hiddenApps = hiddenApps;
        this.sortOrder = sortOrder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SectionUpdater updater = new SectionUpdater(this.launcher, this.allApps, this.visibleApps, this.hiddenApps, this.sortOrder, completion);
        // invokeSuspend casts this value back to a CoroutineScope, so only instances made by
        // create carry the scope it checks.
        updater.result = value;
        return updater;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SectionUpdater updater = (SectionUpdater) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(outcome);
        // When the scope is no longer active, nothing is published and the earlier lists stay as
        // they were.
        if (CoroutineScopeKt.isActive((CoroutineScope) this.result)) {
            LauncherViewModel viewModel = this.launcher;
            MutableLiveData apps = viewModel.apps;
            List all = this.allApps;
            apps.setValue(all);
            viewModel.visibleApps.setValue(this.visibleApps);
            viewModel.hiddenApps.setValue(this.hiddenApps);
            // apps and allApps get the same list object.
            viewModel.allApps.setValue(all);
        }
        return Unit.INSTANCE;
    }
}
