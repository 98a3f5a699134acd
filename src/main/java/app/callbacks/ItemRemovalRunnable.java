package app.callbacks;

import app.home2.HomeAdapter;

import com.taldetec.app.data.model.HomeItemModel;

/**
 * Runnable that PackageChangeReceiver3 posts on the home adapter's handler (kind 7): it removes
 * one item of an uninstalled package from the grid.
 */
public final class ItemRemovalRunnable implements Runnable {
    public final HomeAdapter adapter;
    public final HomeItemModel item;

    public ItemRemovalRunnable(HomeAdapter adapter, int kind, HomeItemModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void run() {
        // Runs when the handler reaches it, not when it is posted, so the removal is not
        // immediate.
        adapter.removeItem(item);
    }
}
