/*
 * Compares the adapter's current items with a new list by id and chooses how to update the grid,
 * running synchronously inside submitList. If ids were only removed, each removed item goes
 * through removeItem and its animation. If any id was added, or the lists differ only in content
 * or order, an ItemsRefreshTask is posted to the grid to rebuild every view.
 */
package app.home2;

import com.taldetec.app.data.model.HomeItemModel;
import com.taldetec.app.ui.layout.HomeScreenGridLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Вычисляет разницу между текущим списком ({@code owner.items}) и новым ({@code newItems}).
 * Если есть только удалённые элементы и нет добавленных — удаляет их точечно;
 * иначе запускает полное обновление сетки через {@link ItemsRefreshTask}.
 */
public final class ItemListDiffer extends Lambda implements Function0 {

    public final List newItems;
    public final boolean animate;
    public final HomeAdapter owner;

    public ItemListDiffer(HomeAdapter owner, ArrayList newItems, boolean animate) {
        super(0);
        this.newItems = newItems;
        this.animate = animate;
        this.owner = owner;
    }

    /**
     * When Intrinsics.areEqual reports the two lists as equal, nothing is done.
     */
    @Override
    public final Object invoke() {
        this.newItems.size();

        // Equality is element-wise and order-sensitive, so the same models in a new order still
        // differ and lead to a rebuild.
        if (!Intrinsics.areEqual(this.owner.items, this.newItems)) {
            ArrayList items = this.owner.items;
            List newItems = this.newItems;

            // Old items whose id is absent from the new list; the nested scan is quadratic, so 30
            // old and 30 new items cost up to 900 id comparisons.
            ArrayList oldWithoutNew = new ArrayList();
            for (Object obj : items) {
                HomeItemModel it = (HomeItemModel) obj;
                boolean isRemoved = true;
                if (!newItems.isEmpty()) {
                    Iterator newIterator = newItems.iterator();
                    while (true) {
                        if (!newIterator.hasNext()) {
                            break;
                        }
                        HomeItemModel newItem = (HomeItemModel) newIterator.next();
                        if (newItem.getId() == it.getId()) {
                            isRemoved = false;
                            break;
                        }
                    }
                }
                if (isRemoved) oldWithoutNew.add(obj);
            }

            // New items whose id is absent from the old list, found the same way.
            ArrayList newWithoutOld = new ArrayList();
            for (Object obj : newItems) {
                HomeItemModel it = (HomeItemModel) obj;
                boolean isAdded = true;
                if (!items.isEmpty()) {
                    Iterator oldIterator = items.iterator();
                    while (true) {
                        if (!oldIterator.hasNext()) break;
                        HomeItemModel oldItem = (HomeItemModel) oldIterator.next();
                        if (oldItem.getId() == it.getId()) {
                            isAdded = false;
                            break;
                        }
                    }
                }
                if (isAdded) newWithoutOld.add(obj);
            }

            // Old ids [1,2,3] and new [1,3] give removed [2] and added [], so only item 2 is
            // animated out; new [1,3,4] adds 4, so a rebuild is posted instead.
            if (!oldWithoutNew.isEmpty() && newWithoutOld.isEmpty()) {
                Iterator removedIterator = oldWithoutNew.iterator();
                while (removedIterator.hasNext()) {
                    this.owner.removeItem((HomeItemModel) removedIterator.next());
                }
            } else {
                HomeAdapter adapter = this.owner;
                HomeScreenGridLayout gridLayout = adapter.gridLayout;
                ItemsRefreshTask refreshTask = new ItemsRefreshTask(adapter, this.newItems, this.animate);
                // The rebuild runs later on the grid's UI thread, and items stay unchanged until
                // it does.
                gridLayout.post(refreshTask);
            }
        }

        return Unit.INSTANCE;
    }
}
