package app.drawer;

import android.view.DragEvent;
import android.view.View;

/**
 * Drag listener of the drawer grid. The grid takes no drops: an app dragged out of the drawer is
 * dropped on the home screen, which the drawer uncovers when the drag starts.
 */
public final class GridDragListener implements View.OnDragListener {

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        // Returning false refuses the drag, so the grid gets no further events of it.
        return false;
    }
}
