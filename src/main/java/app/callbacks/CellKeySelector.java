package app.callbacks;

import com.taldetec.app.data.model.HomeItemModel;

import kotlin.jvm.functions.Function1;

/**
 * Key of a home item for ordering by cell: kind 0 selects its row (cellY), any other kind its
 * column (cellX). HomeItemsRefresher sorts the focus navigator's items by ROW, then COLUMN.
 */
public final class CellKeySelector implements Function1 {
    public static final CellKeySelector ROW = new CellKeySelector(0);
    public static final CellKeySelector COLUMN = new CellKeySelector(1);

    /**
     * 0 is ROW; any other value, including 1, is COLUMN.
     */
    public final int kind;

    public CellKeySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        HomeItemModel model = (HomeItemModel) item;
        // Boxed Integer keys, so rows and columns compare as numbers.
        return kind == 0 ? model.getCellY() : model.getCellX();
    }
}
