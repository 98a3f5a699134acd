package app.home2;

import com.taldetec.app.data.model.HomeItemModel;

/**
 * Предикат совпадения элемента по id.
 */
public final class ItemIdPredicate extends c3.i_2 implements b3.l_2 {

    public final long itemId;

    /**
     * Matches only items whose id equals itemId; every other field is ignored.
     */
    public ItemIdPredicate(long itemId) {
        super(1);
        this.itemId = itemId;
    }

    @Override
    public final Object e(Object obj) {
        HomeItemModel it = (HomeItemModel) obj;
        u2.g_2.x(it, "it");
        return it.getId() == itemId;
    }
}
