package app.callbacks;

import com.taldetec.app.ui.AppListActivity;

/**
 * Refresh posted by PackageChangeReceiver2 (kind 9): reloads the app list of the hidden-apps
 * chooser after a package was added, removed or replaced.
 */
public final class AppListRefreshRunnable implements Runnable {
    public final Object owner;

    public AppListRefreshRunnable(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The cast throws unless the owner is an AppListActivity.
        AppListActivity activity = (AppListActivity) this.owner;
        activity.viewModel.refreshApps();
    }
}
