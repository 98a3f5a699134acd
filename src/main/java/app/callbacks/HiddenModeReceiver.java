/*
 * Listens for the hidden-mode-changed broadcast. When it arrives, the receiver reads the current
 * hidden-mode state from HiddenAppsController and passes it to the home screen activity given at
 * construction.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.home.HiddenAppsController;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HiddenModeReceiver extends BroadcastReceiver {
    public final HomeScreenActivity activity;

    public HiddenModeReceiver(HomeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        intent.getAction();
        // Every other action is ignored, and the state is read fresh from the controller rather
        // than taken from the intent.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.HIDDEN_MODE_CHANGED")) {
            boolean hidden = HiddenAppsController.isHiddenModeActive();
            this.activity.updateVisibility(hidden);
        }
    }
}
