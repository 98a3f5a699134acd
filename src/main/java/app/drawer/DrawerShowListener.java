package app.drawer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;

/**
 * Runs when the drawer dialog is shown, once its sheet exists: the sheet fills the screen and opens
 * fully, with no collapsed state; without the home screen it can be neither dragged nor hidden, and
 * its drag handle is hidden.
 */
public final class DrawerShowListener implements DialogInterface.OnShowListener {

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The sheet is found by the Material bottom sheet's own view id. If a dialog has no such
        // view, it is left as it is.
        View bottomSheet = ((Dialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        // Without MATCH_PARENT the sheet wraps its content. The params are set back so the new
        // height takes effect.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomSheet.setLayoutParams(params);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(0);
        // With peek height 0 and collapsed skipped, the sheet is only ever expanded or hidden.
        behavior.setSkipCollapsed(true);
        if (!LauncherApplication.getInstance().getPreferences().getShowHomeScreen()) {
            behavior.setDraggable(false);
            behavior.setHideable(false);
            // onViewCreated finds no sheet yet (the dialog takes the view later), so the handle
            // that would close the drawer is hidden here.
            ((Dialog) dialogInterface).findViewById(R.id.dragHandle).setVisibility(View.GONE);
        }
        // Expansion comes last, after every flag of the behavior is set.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
