/*
 * Listens for the hidden-mode broadcast and brings HiddenAppsController in line with the stored
 * appsHidden preference before asking MainActivity to refresh what it shows.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.home.HiddenAppsController;
import app.state.HiddenModeState;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.ui.MainActivity;

public final class HiddenModeReceiver2 extends BroadcastReceiver {
    public final MainActivity activity;

    public HiddenModeReceiver2(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // The hash comparison is only a quick filter; equals decides the match.
        if (action != null && action.hashCode() == 413021566 && action.equals("com.taldetec.HIDDEN_MODE_CHANGED")) {
            intent.getBooleanExtra("is_hidden", false);
            HiddenModeState state = HiddenAppsController.hiddenState;
            // A null context returns before both the sync and the visibility update.
            if (context == null) {
                return;
            }
            LauncherApplication application = LauncherApplication.instance;
            boolean appsHidden = LauncherApplication.getInstance().getPreferences().getAppsHidden();
            // Sync the controller with the stored setting
            if (appsHidden != HiddenAppsController.isHiddenModeActive()) {
                HiddenAppsController.setHidden(context, appsHidden);
            }
            // Runs even when no sync was needed, so the activity is refreshed on every matching
            // broadcast.
            this.activity.updateVisibility();
        }
    }
}
