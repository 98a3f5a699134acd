/*
 * Refreshes MainActivity's view model whenever the hide-apps setting broadcast arrives; other
 * actions are ignored.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.visibility.LauncherViewModel;

import com.taldetec.app.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HideAppsSettingReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public HideAppsSettingReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.HIDE_APPS_SETTING_CHANGED")) {
            LauncherViewModel viewModel = this.activity.viewModel;
            // The receiver must only get this action after viewModel is assigned, or onReceive
            // throws UninitializedPropertyAccessException.
            if (viewModel != null) {
                viewModel.refresh();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }
}
