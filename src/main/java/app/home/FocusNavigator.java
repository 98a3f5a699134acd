/*
 * Tracks one focused cell on a columnCount by rowCount grid and maps it to the item in items whose
 * span covers that cell. onKeyDown turns D-pad and enter keys into moveFocus calls, opening the
 * app drawer or launching an app. moveFocus clamps the cell, recomputes selectedIndex and reports
 * the cell to listener, while selectPosition goes the other way, from an item index to that item's
 * top-left cell. Both restart a 5-second timer that runs hideRunnable on the main thread, and
 * clearFocus cancels it and resets all three positions to -1.
 */
package app.home;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import app.callbacks.HomeSelectionHelper;
import com.taldetec.app.data.model.HomeItemModel;
import app.home2.HomeAdapter;
import com.taldetec.app.ui.HomeScreenActivity;

import java.util.ArrayList;

import app.binding.HomeBinding;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * D-pad focus navigation over the home screen grid.
 */
public final class FocusNavigator {
    public final int columnCount;
    public final int rowCount;

    /**
     * -1 means no item is selected; otherwise it is an index into items.
     */
    public int selectedIndex = -1;
    /**
     * focusRow and focusColumn use -1 for no focused cell, and onKeyDown treats either one being
     * negative as the starting state.
     */
    public int focusRow;
    public int focusColumn;

    /**
     * Untyped list whose elements are cast to HomeItemModel by findItemAt and selectPosition, so
     * any other element type throws.
     */
    public final ArrayList items = new ArrayList();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May be null; every use checks it first.
     */
    public HomeSelectionHelper listener;

    /**
     * Removed and then reposted 5000 ms later on each focus move or selection, so only the latest
     * timer is pending.
     */
    public final FocusHideRunnable hideRunnable = new FocusHideRunnable(8, this);

    public FocusNavigator(int columns, int rows) {
        columnCount = columns;
        rowCount = rows;
        focusRow = -1;
        focusColumn = -1;
    }

    public final void clearFocus() {
        selectedIndex = -1;
        focusRow = -1;
        focusColumn = -1;
        // Cancels any pending hide so it cannot fire after focus is cleared.
        handler.removeCallbacks(hideRunnable);
        HomeSelectionHelper l = listener;
        if (l != null) l.setSelectedIndex(-1);
        l = listener;
        if (l != null) l.setFocusedCell(-1, -1);
    }

    /**
     * Returns the first item whose span covers the cell, on any of the rows and columns it spans.
     */
    public final HomeItemModel findItemAt(int row, int col) {
        for (Object element : items) {
            // Upper bounds are exclusive: an item at cellX 2 with spanX 2, cellY 1 and spanY 1
            // covers columns 2 and 3 of row 1, and col 4 fails col < 4. When items overlap, the
            // first one in list order wins.
            boolean coversCell = ((HomeItemModel) element).getCellX() <= col && col < (((HomeItemModel) element).getCellX() + ((HomeItemModel) element).getSpanX()) && ((HomeItemModel) element).getCellY() <= row && row < (((HomeItemModel) element).getCellY() + ((HomeItemModel) element).getSpanY());
            if (coversCell) {
                return (HomeItemModel) element;
            }
        }
        // Null for a cell that no item covers, including every cell when items is empty.
        return null;
    }

    /**
     * Returns false for events other than ACTION_DOWN and for keys that are not handled;
     * callers will propagate the event to `super`.
     */
    public final boolean onKeyDown(int keyCode, final KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Action 0 is ACTION_DOWN, so key-up and repeat-only multiple events are not consumed
        // here.
        final boolean isDown = event.getAction() == 0;
        if (!isDown) return false;

        // With no focused cell, any key down, even an unhandled key code, moves focus to (0, 0)
        // and is consumed.
        if (focusRow < 0 || focusColumn < 0) {
            moveFocus(0, 0);
            return true;
        }

        final int cols = columnCount;
        final int rows = rowCount;

        switch (keyCode) {
            // Left arrow: wrapping from column 0 passes cols, which moveFocus clamps to cols - 1,
            // so focus lands on the last column.
            case 21: {
                int prev = focusColumn - 1;
                if (prev < 0) prev = (cols);
                moveFocus(focusRow, prev);
                return true;
            }
            // Right arrow wraps from the last column back to column 0.
            case 22: {
                int next = focusColumn + 1;
                if (next >= cols) next = 0;
                moveFocus(focusRow, next);
                return true;
            }
            // Up arrow: wrapping from row 0 passes rows, which moveFocus clamps to rows - 1, so
            // focus lands on the last row.
            case 19: {
                int prev = focusRow - 1;
                if (prev < 0) prev = (rows);
                moveFocus(prev, focusColumn);
                return true;
            }
            case 20: {
                // Down arrow wraps from the last row to row 0, but this value is used only when
                // the last-row branch below does not return.
                final int nextRow = (focusRow + 1 < rows) ? focusRow + 1 : 0;
                // On the last row with a listener, Down leaves the grid. In app drawer mode, the
                // gesture and button access methods move focus to the menu button when it should
                // be visible. Every other path opens the app drawer. Without a listener, focus
                // wraps to row 0.
                if (focusRow >= rows - 1) {
                    final HomeSelectionHelper l = listener;
                    if (l != null) {
                        final HomeScreenActivity activity = l.activity;
                        final String menuAccessMethod = activity.getPreferences().getMenuAccessMethod();
                        final HomeScreenModeManager mgr = activity.modeManager;
                        if (mgr == null) Intrinsics.throwUninitializedPropertyAccessException("modeManager");
                        if (mgr.isAppDrawerMode()) {
                            switch (menuAccessMethod) {
                                case "gesture":
                                case "button": {
                                    final HomeBinding b = activity.binding;
                                    if (b == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    if (b.menuButton.shouldBeVisible()) {
                                        final HomeAdapter homeAdapter = activity.adapter;
                                        if (homeAdapter == null) Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                        // Clears the grid selection in the adapter before handing
                                        // focus to the menu button.
                                        homeAdapter.clearSelection();
                                        final HomeBinding b2 = activity.binding;
                                        if (b2 == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        b2.menuButton.requestButtonFocus();
                                        return true;
                                    }
                                    activity.openAppDrawer();
                                    return true;
                                }
                                case "dpad_down":
                                    activity.openAppDrawer();
                                    return true;
                            }
                        }
                        activity.openAppDrawer();
                        return true;
                    }
                }
                moveFocus(nextRow, focusColumn);
                return true;
            }
            case 23:
            case 66: {
                // Center and Enter launch the item covering the focused cell; on an empty cell,
                // the key is still consumed and nothing is launched.
                final HomeItemModel item = findItemAt(focusRow, focusColumn);
                if (item != null) { item.getLabel(); }
                final HomeSelectionHelper l = listener;
                if (l != null && item != null) {
                    l.activity.launchApp(item);
                }
                return true;
            }
            default:
                // Unhandled key codes return false so the caller can pass them on.
                return false;
        }
    }

    public final void selectPosition(final int rawPosition) {
        final int count = items.size();
        // An out-of-range index leaves all state and the hide timer unchanged.
        if (rawPosition < 0 || rawPosition >= count) {
            items.size();
            return;
        }

        selectedIndex = rawPosition;
        // Focus jumps to the item's top-left cell without clamping, and unlike moveFocus, the
        // listener is not told about the focused cell.
        HomeItemModel focused = (HomeItemModel) CollectionsKt.getOrNull(items, rawPosition);
        if (focused != null) {
            focusRow = focused.getCellY();
            focusColumn = focused.getCellX();
        }
        HomeSelectionHelper l = listener;
        if (l != null) l.setSelectedIndex(rawPosition);
        handler.removeCallbacks(hideRunnable);
        final Handler h = handler;
        h.postDelayed(hideRunnable, 5000L);
    }

    public final void moveFocus(int row, int col) {
        // coerceIn keeps the cell on the grid, so with rowCount 4, row 4 becomes 3 and row -1
        // becomes 0; it throws when rowCount or columnCount is below 1.
        focusRow = RangesKt.coerceIn(row, 0, rowCount - 1);
        focusColumn = RangesKt.coerceIn(col, 0, columnCount - 1);
        final HomeItemModel selected = findItemAt(focusRow, focusColumn);
        if (selected != null) {
            // indexOf uses equals, so the index is that of the first element equal to the found
            // item.
            final int idx = items.indexOf(selected);
            selectedIndex = idx;
        } else {
            selectedIndex = -1;
        }
        HomeSelectionHelper l = listener;
        if (l != null) l.setFocusedCell(focusRow, focusColumn);

        handler.removeCallbacks(hideRunnable);
        final Handler h = handler;
        h.postDelayed(hideRunnable, 5000L);
    }
}
