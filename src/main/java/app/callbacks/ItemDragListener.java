/*
 * Two-argument callback from the home grid with two modes chosen by actionType. Mode 0 receives an
 * item and its view and opens that item's context menu. Any other mode receives a view and an item
 * and starts a system drag: it closes any open popup, records the dragged item and view on the
 * DragDropManager, and dims the view. If the drag fails to start, that state is undone. The
 * Boolean result reports whether the menu was handled or the drag started.
 */
package app.callbacks;

import android.content.ClipData;
import android.view.View;
import android.view.ViewParent;
import android.widget.PopupWindow;

import app.dragdrop.DragDropManager;
import app.dragdrop.ItemShadowBuilder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.HomeScreenActivity;

public final class ItemDragListener extends Lambda implements Function2 {
    public final int actionType;
    public final HomeScreenActivity homeScreen;

    public ItemDragListener(HomeScreenActivity homeScreen, int actionType) {
        super(2);
        this.actionType = actionType;
        this.homeScreen = homeScreen;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (actionType) {
            case 0:
                HomeItemModel itemForMenu = (HomeItemModel) first;
                View viewForMenu = (View) second;
                Intrinsics.checkNotNullParameter(itemForMenu, "item");
                Intrinsics.checkNotNullParameter(viewForMenu, "view");
                homeScreen.showItemContextMenu(itemForMenu, viewForMenu);
                return true;
            default:
                View item = (View) first;
                HomeItemModel model = (HomeItemModel) second;
                Intrinsics.checkNotNullParameter(item, "view");
                Intrinsics.checkNotNullParameter(model, "item");
                PopupWindow popupWindow = homeScreen.currentPopupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The popup field is cleared whether or not a popup was open, before the drag
                // state is set.
                homeScreen.currentPopupWindow = null;
                DragDropManager manager = homeScreen.dragDropManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dragDropManager");
                    throw null;
                }
                ViewParent parent = item.getParent();
                // A view with no parent returns false here, before the manager or alpha are
                // touched, so nothing needs undoing.
                if (parent == null) {
                    return false;
                }
                Object tag = item.getTag();
                // The model stored in the view's tag takes precedence. The passed item is used
                // only when the tag is null or holds another type.
                HomeItemModel itemModel = tag instanceof HomeItemModel ? (HomeItemModel) tag : null;
                if (itemModel == null) {
                    itemModel = model;
                }
                // The clip carries the item's id as plain text under the home_item label, and the
                // model object itself travels as the drag's local state.
                android.content.ClipData clipData = ClipData.newPlainText("home_item", String.valueOf(itemModel.getId()));
                ItemShadowBuilder dragShadow = new ItemShadowBuilder(item);

                manager.draggedItem = itemModel;
                manager.draggedView = item;
                item.setAlpha(0.5f);

                Object localState = itemModel;
                // DRAG_FLAG_GLOBAL lets the drag cross window boundaries.
                int flags = View.DRAG_FLAG_GLOBAL;
                boolean started = item.startDragAndDrop(clipData, dragShadow, localState, flags);

                // On failure, alpha returns to 1 and both manager fields are cleared, so the
                // manager never holds a drag that did not start.
                if (started) {
                    itemModel.getId();
                    itemModel.getCellX();
                    itemModel.getCellY();
                } else {
                    itemModel.getId();
                    item.setAlpha(1.0f);
                    manager.draggedItem = null;
                    manager.draggedView = null;
                }
                if (started) {
                    model.getId();
                }
                return started;
        }
    }
}
