/*
 * Moves an item to a target cell. If itemToDelete is given, it is deleted first, unless it is the
 * moved item itself.
 */
package app.callbacks

import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity

suspend fun HomeScreenActivity.moveHomeItem(itemToDelete: HomeItemModel?, item: HomeItemModel, targetX: Int, targetY: Int) {
    if (itemToDelete != null && itemToDelete.id != item.id) {
        repository.deleteItem(itemToDelete)
        itemToDelete.id
    }
    repository.moveItem(item.id, targetX, targetY)
    item.id
}
