/*
 * Sends a button click to one of two static MainActivity handlers, chosen by the kind fixed at
 * construction, along with the activity and the clicked view.
 */
package app.callbacks;

import android.view.View;

import com.taldetec.app.ui.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                MainActivity.onButtonClick0(mainActivity, view);
                return;
            // Every kind other than 0 reaches the second handler.
            default:
                MainActivity.onButtonClick1(mainActivity, view);
                return;
        }
    }
}
