/*
 * Forwards a radio group selection to one of two static SettingsActivity handlers, chosen by kind.
 * It hands over the launcher preferences and activity captured at construction, together with the
 * group and the checked button id.
 */
package app.callbacks;

import android.widget.RadioGroup;

import com.taldetec.app.data.preferences.LauncherPreferences;
import com.taldetec.app.ui.SettingsActivity;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final LauncherPreferences preferences;
    public final SettingsActivity activity;

    /**
     * Kind is the first argument here, followed by the preferences and then the activity.
     */
    public SettingsRadioListener(int i, LauncherPreferences launcherPreferences, SettingsActivity settingsActivity) {
        this.kind = i;
        this.preferences = launcherPreferences;
        this.activity = settingsActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int i2 = this.kind;
        SettingsActivity settingsActivity = this.activity;
        LauncherPreferences launcherPreferences = this.preferences;
        switch (i2) {
            case 0:
                SettingsActivity.onRadioChanged0(launcherPreferences, settingsActivity, radioGroup, i);
                return;
            default:
                SettingsActivity.onRadioChanged1(launcherPreferences, settingsActivity, radioGroup, i);
                return;
        }
    }
}
