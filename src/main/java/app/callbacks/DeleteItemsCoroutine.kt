package app.callbacks

import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity

/**
 * Удаляет переданные элементы из репозитория по одному.
 */
internal class DeleteItemsCoroutine(
    private val activity: HomeScreenActivity,
    private val items: List<HomeItemModel>
) {
    suspend fun run() {
        // Deletes are sequential, so a failure part-way leaves the earlier items deleted.
        items.forEach { item ->
            activity.repository.deleteItem(item)
        }
    }

}
