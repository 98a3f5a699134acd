package app.callbacks;

import androidx.lifecycle.LifecycleOwnerKt;

import com.taldetec.app.ui.MainActivity;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Posted by MainActivityCallback (kind 5, owner MainActivity, payload the app list): filters the
 * list in the activity's lifecycle scope (filterVisibleAppsTask), which then hands it to the grid.
 */
public final class AppListFilterRunnable implements Runnable {
    public final Object owner;
    public final Object payload;

    public AppListFilterRunnable(Object owner, int kind, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The cast throws unless the owner is a MainActivity.
        MainActivity activity = (MainActivity) owner;
        // Filtering runs on the default dispatcher, off the main thread, and is cancelled when the
        // activity's lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                (scope, continuation) -> FilterVisibleAppsTaskKt.filterVisibleAppsTask(activity, (List) payload, continuation));
    }
}
