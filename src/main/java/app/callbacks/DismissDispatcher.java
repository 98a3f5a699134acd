/*
 * Runs cleanup when a popup window closes, picking the owner's handler by kind. Kind 0 notifies
 * the home screen activity, kind 1 the main activity, and any other value clears the fragment's
 * stored popup.
 */
package app.callbacks;

import android.widget.PopupWindow;

import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.MainActivity;

import app.drawer.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Popup dismiss listener that dispatches to one of several handlers selected by {@code kind}.
 */
public final class DismissDispatcher implements PopupWindow.OnDismissListener {

    public final int kind;
    public final Object owner;

    public DismissDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        switch (kind) {
            case 0:
                HomeScreenActivity.onItemMenuDismissed((HomeScreenActivity) owner);
                break;
            case 1:
                MainActivity.onPopupDismissed((MainActivity) owner);
                break;
            default:
                // The owner must be a HomeFragment or the cast throws; nulling the field records
                // that no popup is open.
                HomeFragment self = (HomeFragment) owner;
                Intrinsics.checkNotNullParameter(self, "this$0");
                self.popupWindow = null;
                break;
        }
    }
}
