/*
 * Handles both the menu-button-grid broadcast and the phone-mode broadcast the same way. It
 * recomputes the main activity's grid column count, then refreshes its view model so the list is
 * rebuilt for the new layout. Other actions and null intents do nothing.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.visibility.LauncherViewModel;
import com.taldetec.app.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Updates the grid columns and refreshes the view model when the grid or phone mode changes.
 */
public final class GridColumnsReceiver extends BroadcastReceiver {

    public final MainActivity mainActivity;

    public GridColumnsReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) return;
        switch (action) {
            case "com.taldetec.APP_MENU_BUTTON_GRID_CHANGED":
            case "com.taldetec.BUTTON_PHONE_MODE_CHANGED":
                // The column count is set before the refresh, and a view model that is not yet
                // initialized throws instead of skipping the refresh.
                this.mainActivity.updateGridColumns();
                LauncherViewModel vm = this.mainActivity.viewModel;
                if (vm != null) {
                    vm.refresh();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                break;
        }
    }
}
