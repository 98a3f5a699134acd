/*
 * A coroutine body that clears the launcher's app lists to empty, but only while its scope is
 * still active and the apps list holds nothing yet. create copies the launcher into a new instance
 * and keeps the scope argument in result. invoke calls create and then runs invokeSuspend on that
 * copy at once, which casts result back to a CoroutineScope to check isActive. A non-empty apps
 * list is left as it is, so this never replaces lists that already hold apps.
 */
package app.visibility;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function2;

import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Publishes empty lists when no apps have been loaded yet and the scope is still active.
 */
public final class ErrorReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final LauncherViewModel launcher;

    public ErrorReporter(LauncherViewModel launcher, Continuation completion) {
        super(2, completion);
        this.launcher = launcher;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ErrorReporter reporter = new ErrorReporter(this.launcher, completion);
        // invokeSuspend reads this value for its isActive check, so instances that run should come
        // from create.
        reporter.result = value;
        return reporter;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ErrorReporter reporter = (ErrorReporter) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        reporter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed outcome is a failure, before any list is touched.
        ResultKt.throwOnFailure(outcome);
        if (CoroutineScopeKt.isActive((CoroutineScope) this.result)) {
            LauncherViewModel viewModel = this.launcher;
            Collection current = (Collection) viewModel.apps.getValue();
            // Null (never set) and empty both count as nothing loaded; in that case all four lists
            // get the same empty list object.
            if (current == null || current.isEmpty()) {
                MutableLiveData apps = viewModel.apps;
                List empty = CollectionsKt.emptyList();
                apps.setValue(empty);
                viewModel.visibleApps.setValue(empty);
                viewModel.hiddenApps.setValue(empty);
                viewModel.allApps.setValue(empty);
            }
        }
        return Unit.INSTANCE;
    }
}
