/*
 * Keeps home screen items in step with package installs, changes, updates and uninstalls.
 * Additions, changes and replacements make the activity reload all home items. An uninstall
 * removes matching items from the adapter and launches an IO coroutine that removes the package's
 * stored items. Add and remove broadcasts flagged with EXTRA_REPLACING belong to an update and are
 * skipped, so an update is handled by the replaced branch alone.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.home2.HomeAdapter;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.HomeScreenActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Keeps the home screen in sync with installed, changed and removed packages.
 */
public final class PackageChangeReceiver3 extends BroadcastReceiver {

    public final HomeScreenActivity homeActivity;

    public PackageChangeReceiver3(HomeScreenActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        Uri data = intent != null ? intent.getData() : null;
        // Package broadcasts carry a package: URI, so the scheme-specific part is the package
        // name. It is null when the intent has no data.
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if (action == null) return;
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                // A fresh install reloads everything; the "added" half of an update is ignored.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    this.homeActivity.loadHomeScreenItems();
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED: {
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                // The "removed" half of an update is ignored, so the package's home items survive
                // the upgrade.
                if (replacing) break;
                if (packageName != null) {
                    HomeScreenActivity self = this.homeActivity;
                    HomeAdapter adapter = self.adapter;
                    // With no adapter yet, removal from the view is skipped, but the stored items
                    // are still removed below.
                    if (adapter != null) {
                        HomeAdapter currentAdapter = adapter;
                        List itemsToRemove = new ArrayList();
                        for (Object element : currentAdapter.items) {
                            if (Intrinsics.areEqual(((HomeItemModel) element).getPackageName(), packageName)) {
                                itemsToRemove.add(element);
                            }
                        }
                        // All matches are gathered in one pass before anything is removed, so
                        // removal never changes the list while it is being scanned.
                        List matchingItems = CollectionsKt.toList(itemsToRemove);
                        if (!matchingItems.isEmpty()) {
                            // One match is removed at once. Several are posted on the adapter's
                            // handler at i*50 ms, for example three items at 0, 50 and 100 ms.
                            if (matchingItems.size() == 1) {
                                currentAdapter.removeItem((HomeItemModel) matchingItems.get(0));
                            } else {
                                // Stagger the removals 50 ms apart
                                int index = 0;
                                for (final Object obj : matchingItems) {
                                    final int i = index++;
                                    if (i < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                        throw null;
                                    }
                                    HomeItemModel item = (HomeItemModel) obj;
                                    // Each delayed runnable captures its own item and the adapter,
                                    // so later posts still know their target after earlier ones
                                    // run.
                                    Runnable removeRunnable = new ItemRemovalRunnable(currentAdapter, 7, item);
                                    currentAdapter.handler.postDelayed(removeRunnable, i * 50L);
                                }
                            }
                        }
                    }
                    // Stored items are removed on the IO dispatcher, whether or not any visible
                    // item matched.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(self), Dispatchers.getIO(), CoroutineStart.DEFAULT, new RemovePackageItemCoroutine(self, packageName));
                }
                break;
            }
            case Intent.ACTION_PACKAGE_CHANGED:
                // A component change and a completed update both trigger a full reload.
                this.homeActivity.loadHomeScreenItems();
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                this.homeActivity.loadHomeScreenItems();
                break;
        }
    }
}
