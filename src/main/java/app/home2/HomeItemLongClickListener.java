/*
 * Long-click handler for a home item that marks the long press in the shared flag, gives haptic
 * feedback and reports the item and view to the adapter's onItemLongClick.
 */
package app.home2;

import android.view.View;

import com.taldetec.app.data.model.HomeItemModel;

import kotlin.jvm.internal.Ref;

public final class HomeItemLongClickListener implements View.OnLongClickListener {
    public final int variant;
    public final HomeItemModel item;
    public final Ref.BooleanRef longPressHandled;
    public final HomeAdapter adapter;

    public HomeItemLongClickListener(HomeItemModel homeItemModel, Ref.BooleanRef longPressHandled, HomeAdapter homeAdapter, int variant) {
        this.variant = variant;
        this.item = homeItemModel;
        this.longPressHandled = longPressHandled;
        this.adapter = homeAdapter;
    }

    @Override
    public final boolean onLongClick(View it) {
        switch (this.variant) {
            case 0:
                return handleLongClick(it);
            default:
                return handleLongClick(it);
        }
    }

    private boolean handleLongClick(View it) {
        item.getId();
        // Setting the flag lets a touch listener holding the same Ref start a drag on the next
        // move past the slop. 0 is HapticFeedbackConstants.LONG_PRESS, and returning true consumes
        // the long click so no click follows it.
        longPressHandled.element = true;
        it.performHapticFeedback(0);
        adapter.onItemLongClick.invoke(item, it);
        return true;
    }
}
