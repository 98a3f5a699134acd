package app.visibility;

import androidx.lifecycle.MutableLiveData;

import functions.Function2;

import java.util.Collection;

import coroutines.CoroutineScope;

import lang.Unit;

import collections.EmptyList;

import runtime.Continuation;
import runtime.CoroutineUtils;

import intrinsics.CoroutineSingletons;

import lambdas.SuspendLambda;

/**
 * Publishes empty lists when no apps have been loaded yet and the scope is still active.
 */
public final class ErrorReporter extends SuspendLambda implements Function2 {
    public Object result;
    public final LauncherViewModel launcher;

    public ErrorReporter(LauncherViewModel launcher, Continuation completion) {
        super(2, completion);
        this.launcher = launcher;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ErrorReporter reporter = new ErrorReporter(this.launcher, completion);
        // Keeps the scope so invokeSuspend can check that it is still active.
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
        CoroutineUtils.throwOnFailure(outcome);
        // Lists are replaced only when apps has no value or is empty; a non-empty list already
        // published is kept.
        if (CoroutineUtils.isActive((CoroutineScope) this.result)) {
            LauncherViewModel viewModel = this.launcher;
            Collection current = (Collection) viewModel.apps.getValue();
            if (current == null || current.isEmpty()) {
                MutableLiveData apps = viewModel.apps;
                EmptyList empty = EmptyList.INSTANCE;
                // All four live data get the one shared empty list, so observers see a value
                // rather than null.
                apps.f(empty);
                viewModel.visibleApps.f(empty);
                viewModel.hiddenApps.f(empty);
                viewModel.allApps.f(empty);
            }
        }
        return Unit.INSTANCE;
    }
}
