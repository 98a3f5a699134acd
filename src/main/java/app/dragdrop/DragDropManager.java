package app.dragdrop;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.callbacks.HomeItemCallback;

import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.HomeScreenActivity;
import com.taldetec.app.ui.layout.HomeScreenGridLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Drops on the home grid and the dock: a home item dragged to a free cell moves there, an app
 * dragged from the drawer becomes a tile; it also starts the resize frame of a widget.
 */
public final class DragDropManager implements View.OnDragListener {
    public final HomeScreenActivity activity;
    public final HomeScreenGridLayout grid;
    public final Function3 onItemMoved;
    public final Function3 onItemDropped;
    public final Function3 onAppDropped;
    public final Function3 onWidgetResized;
    public final Function3 onWidgetResizeUpdate;

    /** The item being dragged and its view, set by the drag's start. */
    public HomeItemModel draggedItem;
    public View draggedView;

    public DragDropManager(HomeScreenActivity activity, HomeScreenGridLayout grid) {
        this.activity = activity;
        this.grid = grid;
        // The kinds 0 to 4 choose the activity handler each callback runs; this order fixes that
        // mapping.
        this.onItemMoved = new HomeItemCallback(activity, 0);
        this.onItemDropped = new HomeItemCallback(activity, 1);
        this.onAppDropped = new HomeItemCallback(activity, 2);
        this.onWidgetResized = new HomeItemCallback(activity, 3);
        this.onWidgetResizeUpdate = new HomeItemCallback(activity, 4);
        // The grid takes drops from construction on, a dock only after attachDock.
        grid.setOnDragListener(this);
    }

    /** Makes a dock container take drops too. */
    public void attachDock(LinearLayout dockContainer) {
        dockContainer.setOnDragListener(this);
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Returning true on start keeps this view receiving the drag's later events; false
                // would stop them for this view.
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                if (v == grid) {
                    // cell[0] is x and cell[1] is y, as isAreaFree reads them; setFocusedCell gets
                    // y first, and -1, -1 clears the highlight.
                    int[] cell = grid.findCell(event.getX(), event.getY());
                    grid.setFocusedCell(cell == null ? -1 : cell[1], cell == null ? -1 : cell[0]);
                }
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                grid.setFocusedCell(-1, -1);
                return true;
            case DragEvent.ACTION_DROP:
                // A drag from the drawer's dialog window reaches this window without its local
                // state; the app then comes from its clip ("app_from_drawer", "pkg|name").
                Object state = event.getLocalState() != null ? event.getLocalState() : appFromClip(event.getClipData());
                return drop(v, state, event.getX(), event.getY());
            case DragEvent.ACTION_DRAG_ENDED:
                // DRAG_ENDED arrives whether or not a drop succeeded, so the cleanup happens here.
                endDrag();
                return true;
            default:
                return true;
        }
    }

    /** Handles a drop of {@code localState} at x, y of view {@code target}. */
    public boolean drop(View target, Object localState, float x, float y) {
        grid.setFocusedCell(-1, -1);
        // Any LinearLayout other than the grid counts as a dock; the drop position is not used
        // there.
        if (target instanceof LinearLayout && target != grid) {
            activity.handleDropOnDock((LinearLayout) target, localState);
            return true;
        }
        int[] cell = grid.findCell(x, y);
        // A drop outside every cell is refused by returning false.
        if (cell == null) {
            return false;
        }
        if (localState instanceof HomeItemModel) {
            HomeItemModel item = (HomeItemModel) localState;
            // The dragged view is left out of the free-area check, so an item can move onto cells
            // it covers itself.
            View ignore = draggedView != null ? draggedView : grid.findChildAt(x, y);
            if (grid.isAreaFree(cell[0], cell[1], item.getSpanX(), item.getSpanY(), ignore)) {
                onItemMoved.invoke(item, cell[0], cell[1]);
            } else {
                // A target that is not free goes to onItemDropped instead of a move.
                onItemDropped.invoke(item, cell[0], cell[1]);
            }
            return true;
        }
        if (localState instanceof AppInfo) {
            onAppDropped.invoke(localState, cell[0], cell[1]);
            return true;
        }
        // Any other state is refused, including null when the clip held no drawer app.
        return false;
    }

    /** The app of a drawer drag's clip, or null for any other clip. */
    private static AppInfo appFromClip(ClipData clip) {
        // String.valueOf turns a null label into "null", which does not match.
        if (clip == null || !"app_from_drawer".equals(String.valueOf(clip.getDescription().getLabel()))) {
            return null;
        }
        // Limit 2 splits only at the first "|", so "a.b|My|App" gives "a.b" and "My|App".
        String[] app = clip.getItemAt(0).getText().toString().split("\\|", 2);
        return new AppInfo(app[0], app[1], null, false, false);
    }

    /** Restores the dragged view and forgets the drag. */
    public void endDrag() {
        if (draggedView != null) {
            // Restores full opacity on the dragged view.
            draggedView.setAlpha(1.0f);
        }
        draggedView = null;
        draggedItem = null;
        grid.setFocusedCell(-1, -1);
    }

    /** Shows the resize frame on a widget's view; its spans go to the two resize callbacks. */
    public void startResize(HomeItemModel item, View view) {
        // Each lambda passes the spans on with item; Unit is the return value the Kotlin function
        // type needs.
        grid.startResize(view, (spanX, spanY) -> {
            onWidgetResizeUpdate.invoke(item, spanX, spanY);
            return Unit.INSTANCE;
        }, (spanX, spanY) -> {
            onWidgetResized.invoke(item, spanX, spanY);
            return Unit.INSTANCE;
        });
    }
}
