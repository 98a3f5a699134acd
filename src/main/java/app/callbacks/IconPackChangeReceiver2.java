/*
 * On the icon-pack-changed broadcast, empties the shared icon cache and then asks the main
 * activity's view model to reload the app list. A null intent or any other action does nothing.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.icons.IconResolver;
import com.taldetec.app.ui.MainActivity;
import app.visibility.LauncherViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class IconPackChangeReceiver2 extends BroadcastReceiver {
    public final MainActivity activity;

    public IconPackChangeReceiver2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.ICON_PACK_CHANGED")) {
            // Evicting before refreshApps means the reload starts with an empty cache.
            IconResolver.cache.evictAll();

            LauncherViewModel viewModel = this.activity.viewModel;
            if (viewModel == null) {
                // Throws if the activity has not assigned its view model yet.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }

            viewModel.refreshApps();
        }
    }
}
