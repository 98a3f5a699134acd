package app.home2;

import com.taldetec.app.data.model.HomeItemModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Используется для фильтрации списка при удалении элемента ({@code removeAll} фильтрует по совпадению).
 * Обе ветви сравнивают элементы по id.
 */
public final class ItemMatchFilter extends Lambda implements Function1 {

    public final int matchMode;   // вид фильтра; в обоих случаях совпадение по id
    public final HomeItemModel item;

    public ItemMatchFilter(int matchMode, HomeItemModel item) {
        super(1);
        this.matchMode = matchMode;
        this.item = item;
    }

    /**
     * Both branches compare ids only, so matchMode never changes the result: two models with the
     * same id always match, even if their other fields differ.
     */
    public final Boolean matchesItem(HomeItemModel it) {
        boolean result;
        switch (matchMode) {
            case 0:
                Intrinsics.checkNotNullParameter(it, "it");
                result = it.getId() == item.getId();
                break;
            default:
                Intrinsics.checkNotNullParameter(it, "it");
                result = it.getId() == item.getId();
                break;
        }
        return result;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (matchMode) {
            case 0:
                return matchesItem((HomeItemModel) obj);
            default:
                return matchesItem((HomeItemModel) obj);
        }
    }
}
