/*
 * Broadcast receiver that asks the main activity to update its visibility when the key-combination
 * action arrives. A missing intent, a missing action or any other action does nothing.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldetec.app.ui.MainActivity;

public final class KeyCombinationReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public KeyCombinationReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = null;
        if ((intent != null ? intent.getAction() : null) != null) {
            action = intent.getAction();
        }
        // The hash comparison is a quick pre-check, and equals makes the final match.
        if (action != null && action.hashCode() == 1006220622 && action.equals("com.taldetec.app.KEY_COMBINATION_DETECTED")) {
            this.activity.updateVisibility();
        }
    }
}
