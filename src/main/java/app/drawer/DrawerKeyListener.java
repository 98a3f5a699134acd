/*
 * Maps drawer key presses onto a flat list index. The fragment's currentPage holds the selected
 * index, the column count comes from the grid's layout manager, and setPageSelected applies the
 * new index. The return value tells the dialog whether the key was consumed.
 */
package app.drawer;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.ui.layout.PaginatedGridLayoutManager;

/**
 * Keys in the drawer: the arrows move the selection by one cell or one row, centre/enter launches
 * the selected app. Without the home screen BACK is consumed, so the drawer cannot be cancelled.
 */
public final class DrawerKeyListener implements DialogInterface.OnKeyListener {

    public final HomeFragment homeFragment;

    public DrawerKeyListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        HomeFragment homeFragment = this.homeFragment;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // BACK is handled for both down and up actions: returning true consumes it when the
            // home screen is off, and returning false lets the dialog cancel as usual.
            return !homeFragment.getPreferences().getShowHomeScreen();
        }
        // Only key-down is acted on, so each press moves once; a null adapter or binding means the
        // drawer view is not ready.
        if (event.getAction() != KeyEvent.ACTION_DOWN || homeFragment.adapter == null || homeFragment.binding == null) {
            return false;
        }
        int count = homeFragment.adapter.getItemCount();
        if (count == 0) {
            return false;
        }
        // Other layout managers fall back to one column, so up and down then move like left and
        // right.
        int columns = 1;
        RecyclerView.LayoutManager layoutManager = homeFragment.binding.b.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            columns = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof PaginatedGridLayoutManager) {
            columns = ((PaginatedGridLayoutManager) layoutManager).columns;
        }
        // Clamped in case the list has shrunk below the stored index, for example after a search
        // narrows it.
        int position = Math.min(homeFragment.currentPage, count - 1);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                position -= 1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                position += 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                position -= columns;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                position += columns;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                homeFragment.launchApp((AppInfo) homeFragment.adapter.getCurrentList().get(position));
                return true;
            default:
                return false;
        }
        // Clamped to the list: with 4 columns and 10 apps, DOWN from index 8 gives 12, which
        // becomes 9, and LEFT from 0 stays at 0.
        homeFragment.setPageSelected(Math.max(0, Math.min(position, count - 1)));
        return true;
    }
}
