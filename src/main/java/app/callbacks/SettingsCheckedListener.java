package app.callbacks;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.taldetec.app.ui.SettingsActivity;
import com.google.android.material.chip.Chip;

/**
 * Checked-change listener: kinds 0 to 9 need the callback to be a SettingsActivity, and any other
 * value needs it to be a Chip.
 */
public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback callback;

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
            // Any kind of 10 or more, or a negative kind, is treated as a chip; a callback that is
            // not a Chip throws ClassCastException here.
            default:
                // Forward to the listener registered on the chip
                CompoundButton.OnCheckedChangeListener listener = ((Chip) callback).l;
                // When the chip has no listener the change is dropped without error.
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, checked);
                    return;
                }
                return;
        }
    }
}
