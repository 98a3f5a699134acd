/*
 * Forwards a click on a settings entry to a static handler on the settings activity, with the
 * activity and the preferences. Kind 0 goes to the icon pack handler, and any other value goes to
 * the menu access handler.
 */
package app.callbacks;

/**
 * Click listener that forwards to one of two static settings handlers selected by {@code kind}.
 */
public final class SettingsPickerClickListener implements android.view.View.OnClickListener {

    public final int kind;
    public final com.taldetec.app.ui.SettingsActivity activity;
    public final com.taldetec.app.data.preferences.LauncherPreferences preferences;

    public SettingsPickerClickListener(int kind, com.taldetec.app.data.preferences.LauncherPreferences preferences, com.taldetec.app.ui.SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(android.view.View v) {
        // No kind value can fail here; anything other than 0 reaches the menu access handler.
        switch (kind) {
            case 0:
                com.taldetec.app.ui.SettingsActivity.onIconPackPickClick(activity, preferences, v);
                break;
            default:
                com.taldetec.app.ui.SettingsActivity.onMenuAccessClick(activity, preferences, v);
                break;
        }
    }
}
