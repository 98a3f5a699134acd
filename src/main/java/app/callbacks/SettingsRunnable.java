/*
 * Runs one of seven static SettingsActivity tasks, chosen by the kind set at construction. As a
 * Runnable it can be posted to a Handler or view and run later with the activity it captured.
 */
package app.callbacks;

import com.taldetec.app.ui.SettingsActivity;

public final class SettingsRunnable implements Runnable {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsRunnable(SettingsActivity settingsActivity, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 5 map to the task with the same number; any other value, for instance 6 or
        // 42, runs onPostedTask6.
        int i = this.kind;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                SettingsActivity.onPostedTask0(settingsActivity);
                return;
            case 1:
                SettingsActivity.onPostedTask1(settingsActivity);
                return;
            case 2:
                SettingsActivity.onPostedTask2(settingsActivity);
                return;
            case 3:
                SettingsActivity.onPostedTask3(settingsActivity);
                return;
            case 4:
                SettingsActivity.onPostedTask4(settingsActivity);
                return;
            case 5:
                SettingsActivity.onPostedTask5(settingsActivity);
                return;
            default:
                SettingsActivity.onPostedTask6(settingsActivity);
                return;
        }
    }
}
