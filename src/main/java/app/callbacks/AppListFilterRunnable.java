package app.callbacks;

import androidx.lifecycle.LifecycleOwnerKt;

import com.taldetec.app.ui.MainActivity;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Posted by MainActivityCallback (kind 5, owner MainActivity, payload the app list): filters the
 * list in the activity's lifecycle scope (filterVisibleAppsTask), which then hands it to the grid.
 */
public final class AppListFilterRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object payload;

    public AppListFilterRunnable(Object owner, int kind, Object payload) {
        this.owner = owner;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        MainActivity activity = (MainActivity) owner;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getDefault(),
                CoroutineStart.DEFAULT, new FilterBody(activity, (List) payload, null));
    }

    /** The coroutine body: one call of filterVisibleAppsTask. */
    public static final class FilterBody extends SuspendLambda implements Function2<Object, Object, Object> {
        public int label;
        public final MainActivity activity;
        public final List apps;

        public FilterBody(MainActivity activity, List apps, Continuation completion) {
            super(2, completion);
            this.activity = activity;
            this.apps = apps;
        }

        @Override
        public final Continuation create(Object obj, Continuation completion) {
            return new FilterBody(activity, apps, completion);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((FilterBody) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            switch (label) {
                case 0:
                    ResultKt.throwOnFailure(obj);
                    label = 1;
                    if (FilterVisibleAppsTaskKt.filterVisibleAppsTask(activity, apps, this) == suspended) {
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
}
