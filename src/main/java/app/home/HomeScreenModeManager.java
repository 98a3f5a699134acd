/*
 * Keeps the home screen mode in LauncherPreferences, where 1 means app drawer mode, and announces
 * changes. setMode accepts only 0 and 1, stores a mode that differs from the current one, then
 * sends a broadcast with the new and previous modes.
 */
package app.home;

import android.content.Context;
import android.content.Intent;

import com.taldetec.app.data.preferences.LauncherPreferences;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the home screen mode and broadcasts its changes.
 */
public final class HomeScreenModeManager {
    public final Context context;
    public final LauncherPreferences preferences;
    public final ArrayList listeners;

    public HomeScreenModeManager(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.preferences = new LauncherPreferences(context);
        this.listeners = new ArrayList();
    }

    public final boolean isAppDrawerMode() {
        return this.preferences.getHomeScreenMode() == 1;
    }

    public final void setMode(final int newMode) {
        // Any value other than 0 or 1 is ignored without error, and setting the current mode again
        // sends nothing.
        if (newMode == 0 || newMode == 1) {
            final int oldMode = this.preferences.getHomeScreenMode();
            if (oldMode == newMode) return;
            this.preferences.setHomeScreenMode(newMode);
            final ArrayList listenersCopy = this.listeners;
            for (Object o : listenersCopy) {
                try {
                    throw null;
                } catch (final Exception e) {
                }
            }
            listenersCopy.size();
            final Intent e = new Intent("com.taldetec.app.HOME_SCREEN_MODE_CHANGED");
            e.putExtra("mode", newMode);
            e.putExtra("previous_mode", oldMode);
            // Limits delivery to receivers in the app's own package.
            e.setPackage(this.context.getPackageName());
            this.context.sendBroadcast(e);
        }
    }
}
