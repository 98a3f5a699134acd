/*
 * Routes a compound button's checked-state change to one of ten static SettingsActivity handlers,
 * selected by the kind fixed at construction. Each handler gets the activity, the button that
 * changed and its new checked value.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.taldetec.app.ui.SettingsActivity;
import com.google.android.material.chip.Chip;

/**
 * Checked-change listener: kinds 0 to 9 need the callback to be a SettingsActivity, and any other
 * value does nothing.
 */
public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * The field is typed as KeyEvent.Callback, which Activity implements, so it can hold the
     * activity. Each handled branch casts it back to SettingsActivity and throws
     * ClassCastException if it is anything else.
     */
    public final KeyEvent.Callback callback;

    /**
     * Arguments come callback first and kind second; for example, new
     * SettingsCheckedListener(activity, 3) routes to onSwitchChanged3.
     */
    public SettingsCheckedListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int i = this.kind;
        KeyEvent.Callback callback = this.callback;
        switch (i) {
            case 0:
                SettingsActivity.onSwitchChanged0((SettingsActivity) callback, compoundButton, checked);
                return;
            case 1:
                SettingsActivity.onSwitchChanged1((SettingsActivity) callback, compoundButton, checked);
                return;
            case 2:
                SettingsActivity.onSwitchChanged2((SettingsActivity) callback, compoundButton, checked);
                return;
            case 3:
                SettingsActivity.onSwitchChanged3((SettingsActivity) callback, compoundButton, checked);
                return;
            case 4:
                SettingsActivity.onSwitchChanged4((SettingsActivity) callback, compoundButton, checked);
                return;
            case 5:
                SettingsActivity.onSwitchChanged5((SettingsActivity) callback, compoundButton, checked);
                return;
            case 6:
                SettingsActivity.onSwitchChanged6((SettingsActivity) callback, compoundButton, checked);
                return;
            case 7:
                SettingsActivity.onSwitchChanged7((SettingsActivity) callback, compoundButton, checked);
                return;
            case 8:
                SettingsActivity.onSwitchChanged8((SettingsActivity) callback, compoundButton, checked);
                return;
            case 9:
                SettingsActivity.onSwitchChanged9((SettingsActivity) callback, compoundButton, checked);
                return;
            default:
                return;
        }
    }
}
