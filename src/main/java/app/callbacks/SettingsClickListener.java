/*
 * Maps a view click to one of sixteen static SettingsActivity button handlers, picked by the kind
 * stored at construction, and passes each one the activity and the clicked view. Kinds 0 through
 * 14 each map to the handler with the same number, and the default branch covers every other
 * value.
 */
package app.callbacks;

import android.view.View;

import com.taldetec.app.ui.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    /**
     * Arguments come activity first and kind second. The kind cannot change after construction, so
     * a separate instance is made for each distinct kind.
     */
    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        // The handlers are static, so the activity is passed to them explicitly as their first
        // argument.
        SettingsActivity settingsActivity = this.activity;
        // The kind selects which settings handler receives the click
        switch (i) {
            case 0:
                SettingsActivity.onButtonClick0(settingsActivity, view);
                return;
            case 1:
                SettingsActivity.onButtonClick1(settingsActivity, view);
                return;
            case 2:
                SettingsActivity.onButtonClick2(settingsActivity, view);
                return;
            case 3:
                SettingsActivity.onButtonClick3(settingsActivity, view);
                return;
            case 4:
                SettingsActivity.onButtonClick4(settingsActivity, view);
                return;
            case 5:
                SettingsActivity.onButtonClick5(settingsActivity, view);
                return;
            case 6:
                SettingsActivity.onButtonClick6(settingsActivity, view);
                return;
            case 7:
                SettingsActivity.onButtonClick7(settingsActivity, view);
                return;
            case 8:
                SettingsActivity.onButtonClick8(settingsActivity, view);
                return;
            case 9:
                SettingsActivity.onButtonClick9(settingsActivity, view);
                return;
            case 10:
                SettingsActivity.onButtonClick10(settingsActivity, view);
                return;
            case 11:
                SettingsActivity.onButtonClick11(settingsActivity, view);
                return;
            case 12:
                SettingsActivity.onButtonClick12(settingsActivity, view);
                return;
            case 13:
                SettingsActivity.onButtonClick13(settingsActivity, view);
                return;
            case 14:
                SettingsActivity.onButtonClick14(settingsActivity, view);
                return;
            // Every kind not listed above, such as 15, 16 or -1, calls onButtonClick15, so that
            // handler also catches out-of-range values.
            default:
                SettingsActivity.onButtonClick15(settingsActivity, view);
                return;
        }
    }
}
