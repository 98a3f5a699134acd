package app.grid;

import android.view.ViewGroup;

/**
 * Layout params of a home grid child: the top-left cell and the number of cells it spans.
 */
public class CellLayoutParams extends ViewGroup.LayoutParams {
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;

    public CellLayoutParams(int cellX, int cellY, int spanX, int spanY) {
        // Both sizes are MATCH_PARENT. Only the cell fields hold the position and size in cells.
        super(MATCH_PARENT, MATCH_PARENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
    }
}
