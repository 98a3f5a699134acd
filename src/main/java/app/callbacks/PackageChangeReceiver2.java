/*
 * Watches package added, removed and replaced broadcasts. For each one, it schedules an
 * AppListRefreshRunnable of kind 9 for the list activity on the main thread, half a second later.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;


import kotlin.text.StringsKt;

import com.taldetec.app.ui.AppListActivity;

public final class PackageChangeReceiver2 extends BroadcastReceiver {
    public static final int CLASS_MARKER = 0;
    public final AppListActivity activity;

    public PackageChangeReceiver2(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent, or an intent without an action, is ignored.
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        // A switch on a String compares with equals, so any other action falls to default and is
        // dropped.
        switch (action) {
            case "android.intent.action.PACKAGE_ADDED":
            case "android.intent.action.PACKAGE_REMOVED":
            case "android.intent.action.PACKAGE_REPLACED":
                String dataString = intent.getDataString();
                if (dataString != null) {
                    StringsKt.removePrefix(dataString, "package:");
                }
                intent.getAction();
                // Give the package manager a moment before refreshing
                new Handler(Looper.getMainLooper()).postDelayed(new AppListRefreshRunnable(9, this.activity), 500L);
                return;
            default:
                return;
        }
    }
}
