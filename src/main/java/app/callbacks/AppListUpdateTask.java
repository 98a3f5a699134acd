/*
 * Coroutine body that passes a list of apps to the main activity's grid adapter, and skips the
 * update while the activity is finishing or destroyed. Any exception thrown while checking or
 * submitting is caught and logged, not propagated, so the coroutine always completes. The result
 * is Unit on success, or the int returned by Log in the other two cases.
 */
package app.callbacks;

import android.util.Log;

import app.home2.AppGridAdapter;
import com.taldetec.app.ui.MainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AppListUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity $this_run;
    public final List $apps;

    /**
     * The list is kept as given and is handed on unchanged to submitApps.
     */
    public AppListUpdateTask(MainActivity mainActivity, List list, Continuation continuation) {
        super(2, continuation);
        this.$this_run = mainActivity;
        this.$apps = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppListUpdateTask(this.$this_run, this.$apps, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppListUpdateTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity mainActivity = this.$this_run;
        Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Object result;
        try {
            // Avoids touching the adapter of an activity that is being torn down. In that case the
            // task only writes a debug log.
            if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                AppGridAdapter appGridAdapter = mainActivity.appAdapter;
                if (appGridAdapter == null) {
                    // An unassigned adapter throws UninitializedPropertyAccessException here,
                    // which is a RuntimeException. The catch below turns it into an error log.
                    Intrinsics.throwUninitializedPropertyAccessException("appAdapter");
                    throw null;
                }
                appGridAdapter.submitApps(this.$apps);
                result = Unit.INSTANCE;
            } else {
                result = Integer.valueOf(Log.d("MainActivity", "Activity is finishing, skipping update"));
            }
        } catch (Exception exception) {
            // Catches everything the update throws, so a failure is logged with its stack trace
            // and the coroutine does not fail.
            result = Integer.valueOf(Log.e("MainActivity", "Error updating app list", exception));
        }
        return result;
    }
}
