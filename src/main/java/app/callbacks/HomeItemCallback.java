/*
 * Three-argument callback that routes drop, move and resize events from the home grid to the
 * activity, using the actionType fixed at construction. Type 2 expects an AppInfo and a target
 * cell. Every other type expects a HomeItemModel and two integers and goes through
 * dispatchItemAction.
 */
package app.callbacks;

import com.taldetec.app.data.model.AppInfo;
import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.HomeScreenActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeItemCallback extends Lambda implements Function3 {
    public final HomeScreenActivity homeScreen;
    /**
     * 0 calls handleItemMoved, 1 calls handleItemDropped, 2 calls handleAppDroppedFromDrawer, 3
     * calls onWidgetResized, and any other value calls onWidgetResizeUpdate.
     */
    public final int actionType;

    public HomeItemCallback(HomeScreenActivity homeScreen, int actionType) {
        super(3);
        this.actionType = actionType;
        this.homeScreen = homeScreen;
    }

    @Override
    public final Object invoke(Object item, Object x, Object y) {
        if (actionType == 2) {
            AppInfo app = (AppInfo) item;
            // x and y arrive boxed as any Number and are narrowed with intValue, so a Long or
            // Double is truncated rather than rejected.
            int cellX = ((Number) x).intValue();
            int cellY = ((Number) y).intValue();
            Intrinsics.checkNotNullParameter(app, "app");
            homeScreen.handleAppDroppedFromDrawer(app, cellX, cellY);
            return Unit.INSTANCE;
        }
        dispatchItemAction((HomeItemModel) item, ((Number) x).intValue(), ((Number) y).intValue());
        return Unit.INSTANCE;
    }

    public final void dispatchItemAction(HomeItemModel item, int cellX, int cellY) {
        switch (actionType) {
            case 0:
                Intrinsics.checkNotNullParameter(item, "item");
                homeScreen.handleItemMoved(item, cellX, cellY);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(item, "item");
                homeScreen.handleItemDropped(item, cellX, cellY);
                break;
            // Reached for 3 and for any value other than 0 and 1. invoke never sends type 2 here,
            // but a direct call with 2 lands in this branch and calls onWidgetResizeUpdate.
            default:
                Intrinsics.checkNotNullParameter(item, "resizedItem");
                if (actionType == 3) {
                    homeScreen.onWidgetResized(item, cellX, cellY);
                } else {
                    homeScreen.onWidgetResizeUpdate(item, cellX, cellY);
                }
                break;
        }
    }
}
