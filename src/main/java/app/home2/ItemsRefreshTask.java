package app.home2;

import com.taldetec.app.data.model.HomeItemModel;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Задача обновления: перестраивает сетку — очищает её и заново добавляет все элементы списка.
 * Запускается через {@code gridLayout.post}.
 */
public final class ItemsRefreshTask implements Runnable {

    public final HomeAdapter owner;
    public final List newItems;
    public final boolean animate;

    public ItemsRefreshTask(HomeAdapter owner, List newItems, boolean animate) {
        this.owner = owner;
        this.newItems = newItems;
        this.animate = animate;
    }

    @Override
    public final void run() {
        boolean animate = this.animate;
        HomeAdapter owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        List newItems = this.newItems;
        Intrinsics.checkNotNullParameter(newItems, "$newItems");
        // Clear the grid before replacing items: clearGrid looks up each view's type in items, so
        // emptying items first would leave every view unpooled.
        owner.clearGrid();
        owner.items.clear();

        if (!newItems.isEmpty()) {
            owner.items.addAll(newItems);
            Iterator iterator = owner.items.iterator();
            while (iterator.hasNext()) {
                HomeItemModel homeItemModel = (HomeItemModel) iterator.next();
                // A failure on one item is swallowed so the rest are still added; that item stays
                // in items only until the loop ends: items left with no view are dropped below.
                try {
                    owner.addItemToGrid(homeItemModel, animate);
                } catch (Exception e) {
                    homeItemModel.getId();
                }
            }
            owner.items.removeIf(item -> !owner.viewsById.containsKey(((HomeItemModel) item).getId()));
            owner.items.size();
            ItemViewPool pool = owner.viewPool;
            pool.itemPool.size();
            pool.widgetPool.size();
        }
    }
}
