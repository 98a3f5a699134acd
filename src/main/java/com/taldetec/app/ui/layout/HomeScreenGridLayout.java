/*
 * Lays child views out on a grid of equal cells and runs the resize gesture for one child at a
 * time. The grid's size comes from a GridConfiguration, and the cell size is the padded area
 * divided by the column and row counts. addItemAtPosition and the resize gesture both check
 * isAreaFree before they occupy cells. startResize stores a child and two callbacks; from then
 * until the gesture ends, every touch is taken from the children and handled in onTouchEvent.
 * dispatchDraw paints the D-pad focus frame and the resize frame over the children.
 */
package com.taldetec.app.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.grid.CellLayoutParams;

import com.taldetec.app.LauncherApplication;
import com.taldetec.app.R;
import com.taldetec.app.data.model.GridConfiguration;

import kotlin.jvm.functions.Function2;

/**
 * The home screen grid: every child sits in whole cells given by its {@link CellLayoutParams}.
 * It also draws the D-pad focus frame and the resize frame of a widget being resized.
 */
public class HomeScreenGridLayout extends ViewGroup {
    /**
     * Stays null when LauncherApplication.instance was null at construction; getColumns and
     * getRows then fall back to a 1 by 1 grid.
     */
    private GridConfiguration gridConfiguration;
    /**
     * -1 means no focus frame: dispatchDraw draws one only when both focusRow and focusColumn are
     * 0 or more.
     */
    private int focusRow = -1;
    private int focusColumn = -1;
    private final Paint framePaint = new Paint();

    /** The child being resized, or null. */
    private View resizeChild;
    private Function2 onResizeUpdate;
    private Function2 onResizeDone;
    private boolean resizeDragging;
    /**
     * The spans the resize frame shows. They start as the child's own spans and change only to
     * free areas, so they can differ from the child's layout params until the callbacks apply
     * them.
     */
    private int resizeSpanX;
    private int resizeSpanY;

    public HomeScreenGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, so at density 2 it is 6 px wide.
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(ContextCompat.getColor(context, R.color.home_focus_frame));
        LauncherApplication app = LauncherApplication.instance;
        if (app != null) {
            gridConfiguration = GridConfiguration.fromPreferences(app.getPreferences());
        }
    }

    public GridConfiguration getGridConfiguration() {
        return gridConfiguration;
    }

    public void setGridConfiguration(GridConfiguration config) {
        gridConfiguration = config;
        // requestLayout re-measures the children with the new cell size, and invalidate repaints
        // the frames at the new positions.
        requestLayout();
        invalidate();
    }

    public int getColumns() {
        // The floor of 1 keeps a zero or negative column count from dividing by zero in
        // getCellWidth and onMeasure.
        return gridConfiguration == null ? 1 : Math.max(1, gridConfiguration.getColumns());
    }

    public int getRows() {
        return gridConfiguration == null ? 1 : Math.max(1, gridConfiguration.getRows());
    }

    public int getCellWidth() {
        // Integer division leaves the remainder empty at the right: width 1000 with 20 px padding
        // on each side and 7 columns gives 960 / 7 = 137, so 1 px goes unused. Before the first
        // layout the width is 0, and this returns 0.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / getColumns();
    }

    public int getCellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / getRows();
    }

    /**
     * Places a view over the given cells. Returns false, adding nothing, when the cells leave the
     * grid or another child already covers one of them.
     */
    public boolean addItemAtPosition(View view, int cellX, int cellY, int spanX, int spanY) {
        if (!isAreaFree(cellX, cellY, spanX, spanY, null)) {
            return false;
        }
        // addView throws when the view still has a parent, so it is first detached from whatever
        // group holds it, including this one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new CellLayoutParams(cellX, cellY, spanX, spanY));
        return true;
    }

    /** True when the cells lie inside the grid and no child other than {@code ignore} covers them. */
    public boolean isAreaFree(int cellX, int cellY, int spanX, int spanY, View ignore) {
        // Rejects areas that leave the grid: with 4 columns, cellX 3 and spanX 2 reach column 5
        // and fail.
        if (cellX < 0 || cellY < 0 || spanX < 1 || spanY < 1
                || cellX + spanX > getColumns() || cellY + spanY > getRows()) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children without CellLayoutParams never block an area, and ignore lets a resized
            // child's new area overlap its own old area.
            if (child == ignore || !(child.getLayoutParams() instanceof CellLayoutParams)) continue;
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            // Overlap test on half-open ranges: a child at cellX 0 with spanX 2 covers columns 0
            // and 1, so a request at cellX 2 gives 2 < 2, which is false, and does not collide.
            if (cellX < lp.cellX + lp.spanX && lp.cellX < cellX + spanX
                    && cellY < lp.cellY + lp.spanY && lp.cellY < cellY + spanY) {
                return false;
            }
        }
        return true;
    }

    /** The cell {column, row} under a point in this view's coordinates, or null outside the grid. */
    public int[] findCell(float x, float y) {
        int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();
        if (cellWidth <= 0 || cellHeight <= 0) return null;
        // floor instead of a plain cast: with paddingLeft 20 and cellWidth 100, x = 10 gives -0.1,
        // which floors to -1 and is rejected, whereas a cast would give column 0.
        int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth);
        int row = (int) Math.floor((y - getPaddingTop()) / cellHeight);
        if (column < 0 || row < 0 || column >= getColumns() || row >= getRows()) return null;
        return new int[]{column, row};
    }

    /** The child covering a point in this view's coordinates, or null. */
    public View findChildAt(float x, float y) {
        // Walks from the last child so the one drawn on top wins where children overlap; the test
        // uses laid-out bounds, not cell params.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** Changes the cells a child spans, keeping its top-left cell. */
    public void setChildSpan(View child, int spanX, int spanY) {
        if (child.getLayoutParams() instanceof CellLayoutParams) {
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            // No bounds or free-area check happens here.
            lp.spanX = spanX;
            lp.spanY = spanY;
            // Passing the params again makes the child request a new layout, so the new span takes
            // effect.
            child.setLayoutParams(lp);
        }
    }

    /** Frames the cell at row, column; -1, -1 removes the frame. */
    public void setFocusedCell(int row, int column) {
        // Row comes first here, and no range check is made.
        focusRow = row;
        focusColumn = column;
        invalidate();
    }

    /**
     * Shows a resize frame on a child. Dragging its bottom-right corner calls onUpdate with the
     * new spans; lifting the finger, or a tap elsewhere, calls onDone and removes the frame.
     */
    public void startResize(View child, Function2 onUpdate, Function2 onDone) {
        // A child without CellLayoutParams is not resized: the call returns without entering
        // resize mode.
        if (!(child.getLayoutParams() instanceof CellLayoutParams)) return;
        CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
        resizeChild = child;
        onResizeUpdate = onUpdate;
        onResizeDone = onDone;
        resizeSpanX = lp.spanX;
        resizeSpanY = lp.spanY;
        // A drag begins only on a later ACTION_DOWN near the child's bottom-right corner.
        resizeDragging = false;
        invalidate();
    }

    public boolean isResizing() {
        return resizeChild != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While resizing, every gesture is taken from the children, so a tap on a widget ends the
        // resize instead of reaching it.
        return resizeChild != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (resizeChild == null) {
            return super.onTouchEvent(event);
        }
        // startResize only stores children whose params are CellLayoutParams.
        CellLayoutParams lp = (CellLayoutParams) resizeChild.getLayoutParams();
        // Grab distance around the corner is 32 dp, so 96 px at density 3.
        float handle = 32 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down away from the corner leaves resizeDragging false; the matching ACTION_UP
                // then ends the resize as a tap elsewhere.
                resizeDragging = Math.abs(event.getX() - resizeChild.getRight()) < handle
                        && Math.abs(event.getY() - resizeChild.getBottom()) < handle;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (resizeDragging && getCellWidth() > 0 && getCellHeight() > 0) {
                    // Rounds to the nearest whole cell: with the child's left at 0 and cellWidth
                    // 100, a finger at x = 260 gives 2.6, which rounds to 3 columns.
                    int spanX = Math.round((event.getX() - resizeChild.getLeft()) / getCellWidth());
                    int spanY = Math.round((event.getY() - resizeChild.getTop()) / getCellHeight());
                    // Keeps at least one cell and stops at the grid edge: with 5 columns and cellX
                    // 3, spanX is at most 2.
                    spanX = Math.max(1, Math.min(spanX, getColumns() - lp.cellX));
                    spanY = Math.max(1, Math.min(spanY, getRows() - lp.cellY));
                    // onUpdate fires only when the spans change and the new area is free;
                    // otherwise the last accepted spans and frame remain.
                    if ((spanX != resizeSpanX || spanY != resizeSpanY)
                            && isAreaFree(lp.cellX, lp.cellY, spanX, spanY, resizeChild)) {
                        resizeSpanX = spanX;
                        resizeSpanY = spanY;
                        onResizeUpdate.invoke(spanX, spanY);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP always ends the resize, whether it ends a drag or is a tap;
                // ACTION_CANCEL ends it only during a drag.
                if (resizeDragging || event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // State is copied out and cleared before the callback runs, so a callback that
                    // calls startResize keeps its new state. onDone receives the last accepted
                    // spans, which are the original ones if nothing changed.
                    Function2 done = onResizeDone;
                    int spanX = resizeSpanX;
                    int spanY = resizeSpanY;
                    resizeChild = null;
                    onResizeUpdate = null;
                    onResizeDone = null;
                    resizeDragging = false;
                    invalidate();
                    done.invoke(spanX, spanY);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed so they reach no child.
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always takes the full size offered, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Uses the new measured size, since getWidth() is not yet updated during measuring;
        // otherwise this matches getCellWidth.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / getColumns();
        int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / getRows();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            CellLayoutParams lp = cellParams(child);
            // Each child is measured exactly to its spans; max(0, …) keeps padding larger than the
            // view from giving a negative size.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth * lp.spanX), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight * lp.spanY), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            CellLayoutParams lp = cellParams(child);
            // With paddingLeft 20, cellX 2 and cellWidth 137, the left edge is 294; the size comes
            // from onMeasure.
            int left = getPaddingLeft() + lp.cellX * cellWidth;
            int top = getPaddingTop() + lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, so both frames are painted over them.
        super.dispatchDraw(canvas);
        int cellWidth = getCellWidth();
        int cellHeight = getCellHeight();
        if (focusRow >= 0 && focusColumn >= 0) {
            int left = getPaddingLeft() + focusColumn * cellWidth;
            int top = getPaddingTop() + focusRow * cellHeight;
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight, framePaint);
        }
        if (resizeChild != null) {
            CellLayoutParams lp = cellParams(resizeChild);
            int left = getPaddingLeft() + lp.cellX * cellWidth;
            int top = getPaddingTop() + lp.cellY * cellHeight;
            // Uses resizeSpanX and resizeSpanY, not the child's params, so the frame follows the
            // drag even before onUpdate applies the span.
            int right = left + resizeSpanX * cellWidth;
            int bottom = top + resizeSpanY * cellHeight;
            canvas.drawRect(left, top, right, bottom, framePaint);
            float radius = 8 * getResources().getDisplayMetrics().density;
            // The circle marks the corner that the finger drags.
            canvas.drawCircle(right, bottom, radius, framePaint);
        }
    }

    private CellLayoutParams cellParams(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A child with other params is treated as one cell at 0, 0 for measuring, layout and
        // drawing; the fallback is not stored on the child.
        return params instanceof CellLayoutParams ? (CellLayoutParams) params : new CellLayoutParams(0, 0, 1, 1);
    }
}
