package app.drawer;

import android.view.View;

/**
 * Drawer clicks: variant 0 is the clear-search button (empties the field, which resets the filter),
 * variant 1 is the drag handle (closes the drawer).
 */
public final class DrawerClickListener implements View.OnClickListener {

    public final HomeFragment homeFragment;
    public final int variant;

    public DrawerClickListener(HomeFragment homeFragment, int variant) {
        this.homeFragment = homeFragment;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                homeFragment.binding.f.getText().clear();
                return;
            // Every variant other than 0, not only 1, closes the drawer.
            default:
                homeFragment.closeAppDrawer();
                return;
        }
    }
}
