/*
 * Broadcast receiver that passes the "mode" extra of the home-screen mode-changed action to the
 * activity's handleModeChange. A null intent or any other action is ignored.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldetec.app.ui.HomeScreenActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HomeModeReceiver extends BroadcastReceiver {
    public final HomeScreenActivity activity;

    public HomeModeReceiver(HomeScreenActivity homeScreenActivity) {
        this.activity = homeScreenActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.taldetec.app.HOME_SCREEN_MODE_CHANGED")) {
            // A missing "mode" extra is passed on as 0.
            int intExtra = intent.getIntExtra("mode", 0);
            intent.getIntExtra("previous_mode", 0);

            this.activity.handleModeChange(intExtra);
        }
    }
}
