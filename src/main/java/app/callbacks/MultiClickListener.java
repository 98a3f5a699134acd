/*
 * Dispatches a view click by kind. Kind 0 passes the target as an AlertDialog to SettingsActivity.
 * Kind 1 runs the target as a no-argument Kotlin function. Kind 2 forwards to a MenuButtonWidget.
 * Any other kind does nothing.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dialogs.ConstantsHolder;

import com.taldetec.app.ui.SettingsActivity;
import com.taldetec.app.ui.widget.MenuButtonWidget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean state = false;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                SettingsActivity.onDialogViewClick((AlertDialog) obj, view);
                return;
            case 1:
                Function0 action = (Function0) obj;
                int marker = ConstantsHolder.classInitMarker;
                // A null target throws here, before invocation.
                Intrinsics.checkNotNullParameter(action, "$onClick");
                action.invoke();
                return;
            case 2:
                MenuButtonWidget.onButtonClick((MenuButtonWidget) obj, view);
                return;
            // Kinds 3, 4 and 5 share the default path and return without acting, so the target is
            // ignored for them.
            case 3:
            case 4:
            case 5:
            default:
                return;
        }
    }
}
