/*
 * Broadcast receiver that reacts to package install, removal and replacement. It invalidates the
 * app repository's cache and schedules a debounced reload on the main activity's handler. A null
 * intent, a null action or any other action returns without doing anything.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.text.StringsKt;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.data.repository.AppRepository;
import com.taldetec.app.ui.MainActivity;

public final class PackageChangeReceiver extends BroadcastReceiver {
    public static final int DEFAULT_VALUE = 0;
    public final MainActivity activity;

    public PackageChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        // Switching on hashCode picks a candidate case, and the equals check inside each case
        // rejects any other string that happens to share the same hash.
        switch (action.hashCode()) {
            case 525384130:
                if (!action.equals("android.intent.action.PACKAGE_REMOVED")) {
                    return;
                }
                break;
            case 1544582882:
                if (!action.equals("android.intent.action.PACKAGE_ADDED")) {
                    return;
                }
                break;
            case -810471698:
                if (!action.equals("android.intent.action.PACKAGE_REPLACED")) {
                    return;
                }
                break;
            default:
                return;
        }
        String dataString = intent.getDataString();
        if (dataString != null) {
            StringsKt.removePrefix(dataString, "package:");
        }
        intent.getAction();
        MainActivity activity = this.activity;
        Runnable runnable = activity.reloadRunnable;
        // Cancelling the pending runnable before posting a new one turns a burst of broadcasts
        // into one reload. Example: three broadcasts 50 ms apart produce a single reload 150 ms
        // after the third one.
        if (runnable != null) {
            activity.reloadHandler.removeCallbacks(runnable);
        }
        LauncherApplication application = LauncherApplication.instance;
        LauncherApplication container = LauncherApplication.getInstance();
        // The cache is invalidated on every matching broadcast, including those whose scheduled
        // reload is later cancelled.
        container.getRepository().invalidateCache();
        // Debounce: reload the app list shortly after the last package change
        activity.reloadRunnable = new MainActivityRunnable(activity, 2);
        // The new runnable is stored in reloadRunnable first, so the next broadcast can find it
        // and cancel it.
        activity.reloadHandler.postDelayed(activity.reloadRunnable, 150L);
    }

}
