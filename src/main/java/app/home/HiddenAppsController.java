package app.home;

import android.content.Context;
import android.content.Intent;

import app.state.HiddenModeState;

import com.taldetec.app.data.preferences.LauncherPreferences;

/**
 * Hidden mode: while it is on, the apps of the hidden set can leave the lists. The state lives in
 * {@link #hiddenState}; LauncherApplication loads it from the preferences at start.
 */
public final class HiddenAppsController {
    public static final String ACTION_HIDDEN_MODE_CHANGED = "com.taldetec.HIDDEN_MODE_CHANGED";
    public static final String EXTRA_IS_HIDDEN = "is_hidden";

    public static final HiddenModeState hiddenState = new HiddenModeState(false);

    private HiddenAppsController() {
    }

    public static boolean isHiddenModeActive() {
        return hiddenState.getValue();
    }

    /**
     * Sets hidden mode, stores it as the appsHidden preference and broadcasts
     * com.taldetec.HIDDEN_MODE_CHANGED (extra is_hidden) inside this app.
     */
    public static void setHidden(Context context, boolean hidden) {
        // The in-memory state is set first, so flow collectors see the change before the
        // preference is written and the broadcast goes out.
        hiddenState.setValue(hidden);
        new LauncherPreferences(context).setAppsHidden(hidden);
        Intent intent = new Intent(ACTION_HIDDEN_MODE_CHANGED);
        intent.putExtra(EXTRA_IS_HIDDEN, hidden);
        // With the package set, only receivers in this app's own package get the broadcast.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
