/*
 * Dispatches a dialog button press by kind. Kind 0 hands the dialog and button index to
 * MainActivity. Kind 1 hands them to SettingsActivity along with a Kotlin ObjectRef. Any other
 * kind treats the target as a no-argument Kotlin function and runs it.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.dialogs.ConstantsHolder;

import kotlin.jvm.internal.Ref;

import com.taldetec.app.ui.MainActivity;
import com.taldetec.app.ui.SettingsActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ConfirmDialogClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                MainActivity.onDialogClick((MainActivity) obj, dialogInterface, i);
                return;
            case 1:
                // The ObjectRef is a shared mutable holder, so the handler can read or replace the
                // value it wraps.
                SettingsActivity.onHolderDialogClick((Ref.ObjectRef) obj, dialogInterface, i);
                return;
            default:
                Function0 action = (Function0) obj;
                int i3 = ConstantsHolder.classInitMarker;
                // A null target throws here, before the action is invoked.
                Intrinsics.checkNotNullParameter(action, "$onConfirm");
                action.invoke();
                return;
        }
    }
}
