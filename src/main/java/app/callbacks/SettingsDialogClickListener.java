/*
 * Passes every dialog button press, with its dialog and button index, to one static
 * SettingsActivity handler; the listener holds no state.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.taldetec.app.ui.SettingsActivity;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsActivity.onDialogClick(dialogInterface, i);
    }
}
