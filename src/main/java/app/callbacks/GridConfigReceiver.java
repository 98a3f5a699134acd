/*
 * Broadcast receiver that, on the grid-configuration-changed action, first rebuilds the home
 * screen UI and then reloads its items. A null intent or any other action is ignored.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldetec.app.ui.HomeScreenActivity;
import kotlin.jvm.internal.Intrinsics;

public final class GridConfigReceiver extends BroadcastReceiver {
    public final HomeScreenActivity homeScreen;

    public GridConfigReceiver(HomeScreenActivity homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent compares as a null action, so areEqual returns false and nothing runs.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.GRID_CONFIG_CHANGED")) {
            homeScreen.setupUI();
            homeScreen.loadHomeScreenItems();
        }
    }
}
