/*
 * Shows a RecyclerView's items one page at a time, as a fixed grid of columns by rows, with
 * scrolling off in both directions. setCurrentPosition or scrollToPosition picks the page that
 * holds an item. The next layout pass then places only that page's items into equal cells sized
 * from the view's width and height. Each layout pass keeps pageCount and currentPage in step with
 * the item count.
 */
package com.taldetec.app.ui.layout;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PaginatedGridLayoutManager extends RecyclerView.LayoutManager {
    public final int columns;
    public final int rows;
    public int pageCount;
    public int currentPage;
    public int position;

    public PaginatedGridLayoutManager(Context context, int columns, int rows) {
        super();
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Positions outside 0 to itemCount-1 are ignored. With 3 columns and 2 rows, position 7 is on
     * page 1 (7 / 6). Only a page change requests layout and removes the current children.
     */
    public final void setCurrentPosition(int position) {
        if (position >= 0 && position < getItemCount()) {
            int pageIndex = position / (this.columns * this.rows);
            if (pageIndex != this.currentPage) {
                this.currentPage = pageIndex;
                requestLayout();
                int childCount = getChildCount();
                while (--childCount >= 0) {
                    removeViewAt(childCount);
                }
            }
            this.position = position;
        }
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All attached views are scrapped first, so the recycler can hand them back for this
        // page's positions.
        detachAndScrapAttachedViews(recycler);

        if (getItemCount() == 0) {
            return;
        }

        int itemCount = getItemCount();
        int cellsPerPage = this.columns * this.rows;
        // This is ceiling division: 13 items at 6 per page gives 3 pages.
        this.pageCount = (itemCount + cellsPerPage - 1) / cellsPerPage;
        // A page that no longer exists after items were removed gives way to the last one.
        this.currentPage = Math.min(this.currentPage, this.pageCount - 1);

        // Integer division leaves any leftover pixels unused at the right and bottom edges.
        int cellWidth = getWidth() / this.columns;
        int cellHeight = getHeight() / this.rows;

        int firstIndex = this.currentPage * cellsPerPage;
        // The last page is clipped to the item count, so with 13 items page 2 lays out only index
        // 12.
        int end = Math.min(firstIndex + cellsPerPage, getItemCount());

        for (int i = firstIndex; i < end; i++) {
            View w = recycler.getViewForPosition(i);

            addView(w);

            int indexInPage = i - firstIndex;
            // Cells fill row by row: index 4 with 3 columns lands at column 1, row 1.
            int column = indexInPage % this.columns;
            int row = indexInPage / this.columns;

            int left = column * cellWidth;
            int top = row * cellHeight;
            
            measureChildWithMargins(w, 0, 0); // Measure

            // Lay out inside the cell, inset by the item decorations
            layoutDecorated(w, left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public final boolean canScrollHorizontally() { return false; }
    @Override
    public final boolean canScrollVertically() { return false; }

    @Override
    public final void scrollToPosition(int position) { setCurrentPosition(position); }

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }
}
