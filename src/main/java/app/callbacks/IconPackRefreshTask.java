/*
 * A coroutine body with no suspension point: create makes a fresh instance for each launch, and
 * invoke runs invokeSuspend at once with Unit.
 */
package app.callbacks;

import app.home2.HomeAdapter;
import app.icons.IconResolver;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that IconPackChangeReceiver launches when the icon pack changes: the cached icons
 * are dropped, then the home grid is emptied and reloaded, so every tile takes its icon anew.
 */
public final class IconPackRefreshTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeScreenActivity activity;

    public IconPackRefreshTask(HomeScreenActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new IconPackRefreshTask(this.activity, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IconPackRefreshTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The cache is evicted first, so the reload below resolves icons again rather than reusing
        // cached entries.
        IconResolver.cache.evictAll();
        HomeAdapter adapter = this.activity.adapter;
        // adapter is a late-set property; before it is set, this throws
        // UninitializedPropertyAccessException, and the throw null after it is never reached.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Tiles that still hold the old icons are removed before loadHomeScreenItems fills the
        // grid again.
        adapter.clearItems();
        this.activity.loadHomeScreenItems();
        return Unit.INSTANCE;
    }
}
