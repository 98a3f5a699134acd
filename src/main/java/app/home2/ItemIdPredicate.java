/*
 * Kotlin one-argument lambda that returns true when a HomeItemModel's id equals the stored id, and
 * rejects a null argument through checkNotNullParameter.
 */
package app.home2;

import com.taldetec.app.data.model.HomeItemModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Предикат совпадения элемента по id.
 */
public final class ItemIdPredicate extends Lambda implements Function1 {

    public final long itemId;

    public ItemIdPredicate(long itemId) {
        super(1);
        this.itemId = itemId;
    }

    @Override
    public final Object invoke(Object obj) {
        HomeItemModel it = (HomeItemModel) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getId() == itemId;
    }
}
