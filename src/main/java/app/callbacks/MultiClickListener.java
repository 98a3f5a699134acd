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

import functions.Action;
import runtime.RuntimeChecks;

/**
 * Shared click listener whose target object is cast according to kind; passing a target of the
 * wrong type for the kind throws ClassCastException on click.
 */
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
                Action action = (Action) obj;
                int marker = ConstantsHolder.classInitMarker;
                // The action must not be null; the check throws before invoke is reached.
                RuntimeChecks.checkParameterNotNull(action, "$onClick");
                action.invoke();
                return;
            case 2:
                MenuButtonWidget.onButtonClick((MenuButtonWidget) obj, view);
                return;
            case 3:
                com.google.android.material.datepicker.w_2 picker = (com.google.android.material.datepicker.w_2) obj;
                picker.M0.setEnabled(picker.O().c());
                picker.K0.toggle();
                int i2 = picker.z0;
                // Flips z0 between 1 and 0: a value of 1 becomes 0, and any other value becomes 1.
                if (i2 != 1) {
                    state = true;
                }
                picker.z0 = state ? 1 : 0;
                picker.T(picker.K0);
                picker.S();
                return;
            case 4:
                com.google.android.material.textfield.c_2 clearDelegate = (com.google.android.material.textfield.c_2) obj;
                EditText editText = clearDelegate.i;
                // Without an attached EditText the click does nothing, and q is not called either.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.q();
                    return;
                }
                return;
            case 5:
                ((com.google.android.material.textfield.i_2) obj).u();
                return;
            default:
                com.google.android.material.textfield.s_2 passwordDelegate = (com.google.android.material.textfield.s_2) obj;
                TextView textView = passwordDelegate.f;
                if (textView != null) {
                    // The cursor position is saved first because changing the transformation
                    // method can reset the selection.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordDelegate.f;
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        state = true;
                    }
                    if (state) {
                        passwordDelegate.f.setTransformationMethod(null);
                    } else {
                        passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // A negative selectionEnd means there is no selection, so nothing is restored.
                    if (selectionEnd >= 0) {
                        passwordDelegate.f.setSelection(selectionEnd);
                    }
                    passwordDelegate.q();
                    return;
                }
                return;
        }
    }
}
