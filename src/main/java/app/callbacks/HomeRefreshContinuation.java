package app.callbacks;

import android.widget.Toast;

import com.taldetec.app.ui.HomeScreenActivity;

import concurrency.WorkScope;
import core.NoResult;
import coroutines.SuspendBlock;
import functions.BinaryFunction;
import runtime.Resumable;
import runtime.RuntimeChecks;
import suspension.SuspendState;

import java.util.List;

/**
 * Coroutine body run after a grid size change; the items list holds the entries that had to be
 * moved.
 */
public final class HomeRefreshContinuation extends SuspendBlock implements BinaryFunction {
    public final List items;
    public final HomeScreenActivity activity;

    public HomeRefreshContinuation(HomeScreenActivity activity, List items, Resumable continuation) {
        super(2, continuation);
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new HomeRefreshContinuation(this.activity, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ( (HomeRefreshContinuation) create((WorkScope) obj, (Resumable) obj2) ).invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        RuntimeChecks.throwIfFailure(obj);
        // The toast is shown only when at least one item moved, and the UI is rebuilt either way.
        if (!this.items.isEmpty()) {
            Toast.makeText(this.activity, "Некоторые элементы были перемещены из-за изменения размера сетки", 1).show();
        }
        // setupUI runs before the items are reloaded so that they load into the rebuilt layout.
        this.activity.setupUI();
        this.activity.loadHomeScreenItems();
        return NoResult.INSTANCE;
    }
}
