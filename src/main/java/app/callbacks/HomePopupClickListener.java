/*
 * Forwards a click inside a popup on the home screen to one of two static HomeScreenActivity
 * handlers, passing the popup window, the activity and the clicked view.
 */
package app.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.taldetec.app.ui.HomeScreenActivity;

public final class HomePopupClickListener implements View.OnClickListener {
    public final int kind;
    public final PopupWindow window;
    public final HomeScreenActivity activity;

    public HomePopupClickListener(PopupWindow popupWindow, HomeScreenActivity homeScreenActivity, int i) {
        this.kind = i;
        this.window = popupWindow;
        this.activity = homeScreenActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        HomeScreenActivity homeScreenActivity = this.activity;
        PopupWindow popupWindow = this.window;
        switch (i) {
            case 0:
                HomeScreenActivity.onPopupClick0(popupWindow, homeScreenActivity, view);
                return;
            // Kind 0 takes the first handler; every other value, such as 1 or 7, takes the second.
            default:
                HomeScreenActivity.onPopupClick1(popupWindow, homeScreenActivity, view);
                return;
        }
    }
}
