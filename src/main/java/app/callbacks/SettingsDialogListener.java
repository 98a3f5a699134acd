/*
 * Forwards a dialog click to one of three static SettingsActivity choice handlers, picked by kind,
 * passing the activity, the dialog and the clicked index.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.taldetec.app.ui.SettingsActivity;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsDialogListener(SettingsActivity settingsActivity, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        SettingsActivity settingsActivity = this.activity;
        switch (i2) {
            case 0:
                SettingsActivity.onDialogChoice0(settingsActivity, dialogInterface, i);
                return;
            case 1:
                SettingsActivity.onDialogChoice1(settingsActivity, dialogInterface, i);
                return;
            default:
                SettingsActivity.onDialogChoice2(settingsActivity, dialogInterface, i);
                return;
        }
    }
}
