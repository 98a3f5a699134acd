package app.drawer;

import androidx.recyclerview.widget.RecyclerView;

import com.taldetec.app.ui.layout.PaginatedGridLayoutManager;

/**
 * Posted after a selection change: a paginated grid is turned to the page that holds the selected
 * position (a plain grid has already scrolled to it). Kind 2 is the drawer fragment.
 */
public final class PageScrollRunnable implements Runnable {

    public final int position;
    public final Object owner;

    /**
     * kind is not kept. Only the position and the owner are used.
     */
    public PageScrollRunnable(int position, int kind, Object owner) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The owner must be a HomeFragment; any other owner fails this cast.
        HomeFragment homeFragment = (HomeFragment) owner;
        // The fragment's view may be gone before the post runs; then no page is turned.
        if (homeFragment.binding == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = homeFragment.binding.b.getLayoutManager();
        // Only a paginated manager turns pages. Any other manager is left alone.
        if (layoutManager instanceof PaginatedGridLayoutManager) {
            ((PaginatedGridLayoutManager) layoutManager).setCurrentPosition(position);
        }
    }
}
