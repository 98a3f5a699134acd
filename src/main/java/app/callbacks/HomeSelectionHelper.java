/*
 * Moves the home-screen selection by working directly on the activity's adapter and grid layout.
 * Both methods do nothing unless the mode manager reports app-drawer mode, and both throw if
 * modeManager is not yet assigned. setSelectedIndex moves the highlight from the adapter's
 * previous position to the new one and gives the new view focus. setFocusedCell passes cell
 * coordinates on to the grid layout.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taldetec.app.R;
import com.taldetec.app.data.model.HomeItemModel;
import app.home.HomeScreenModeManager;
import app.home2.HomeAdapter;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.layout.HomeScreenGridLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class HomeSelectionHelper {
    public final HomeScreenActivity activity;

    public HomeSelectionHelper(HomeScreenActivity activity) {
        this.activity = activity;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Check which mode we're in
        HomeScreenModeManager manager = this.activity.modeManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modeManager");
            throw null;
        }

        if (manager.isAppDrawerMode()) {
            HomeAdapter adapter = this.activity.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            int oldSelectedPosition = adapter.selectedPosition;
            // The new position is stored before any view changes. It therefore updates even when
            // the index is out of range or no view is bound for it.
            adapter.selectedPosition = selectedIndex;

            LinkedHashMap<?, View> linkedHashMap = adapter.viewsById;
            ArrayList<HomeItemModel> list = adapter.items;
            Context context = adapter.context;

            // Clear old selection
            if (oldSelectedPosition >= 0 && oldSelectedPosition < list.size()) {
                // Views are found by item id through viewsById. An item with no bound view is
                // skipped without error.
                View oldView = linkedHashMap.get(list.get(oldSelectedPosition).getId());
                if (oldView != null) {
                    oldView.setSelected(false);
                    // The scale is reset to 1 in both branches, which undoes the 1.05 applied when
                    // animation is on.
                    oldView.setScaleX(1.0F);
                    oldView.setScaleY(1.0F);
                    if (adapter.focusAnimationEnabled) {
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.focus_scale_out);
                        oldView.startAnimation(anim);
                        oldView.setBackgroundResource(R.drawable.bg_item_normal);
                    } else {
                        oldView.setBackground(null);
                    }
                }
            }

            // Set new selection
            if (selectedIndex >= 0 && selectedIndex < list.size()) {
                View newView = linkedHashMap.get(list.get(selectedIndex).getId());
                if (newView != null) {
                    newView.setSelected(true);
                    if (adapter.focusAnimationEnabled) {
                        newView.setBackgroundResource(R.drawable.bg_item_selector_button_mode);
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.focus_scale_in);
                        newView.startAnimation(anim);

                        // Scale up the selected view
                        newView.setScaleX(1.05F);
                        newView.setScaleY(1.05F);
                    }
                    // Focus is requested whether or not animation is on. Without animation, the
                    // view gets no background or scale change.
                    newView.requestFocus();
                }
            }
        }
    }

    public void setFocusedCell(int x, int y) {
        // Check which mode we're in
        HomeScreenModeManager manager = this.activity.modeManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modeManager");
            throw null;
        }

        if (manager.isAppDrawerMode()) {
            HomeScreenGridLayout layout = this.activity.gridLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gridLayout");
                throw null;
            }
            layout.setFocusedCell(x, y);
        }
    }
}
