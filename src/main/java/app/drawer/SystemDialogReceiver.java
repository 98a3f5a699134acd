/*
 * Watches for the system close-dialogs broadcast and reads preferences from the application
 * singleton. With showHomeScreen set it returns untouched, and otherwise it aborts the broadcast,
 * which stops an ordered broadcast from reaching later receivers.
 */
package app.drawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldetec.app.LauncherApplication;

import kotlin.jvm.internal.Intrinsics;

public final class SystemDialogReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            LauncherApplication launcherApplication = LauncherApplication.instance;
            if (LauncherApplication.getInstance().getPreferences().getShowHomeScreen()) {
                return;
            }
            abortBroadcast();
        }
    }
}
