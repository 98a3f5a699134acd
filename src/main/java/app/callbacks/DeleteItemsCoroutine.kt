package app.callbacks

import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Удаляет переданные элементы из репозитория по одному.
 */
internal class DeleteItemsCoroutine(
    private val activity: HomeScreenActivity,
    private val items: List<HomeItemModel>
) : suspend (CoroutineScope) -> Unit {
    /** Java launches this body as a coroutine block. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Deletes are sequential, so a failure part-way leaves the earlier items deleted.
        items.forEach { item ->
            activity.repository.deleteItem(item)
        }
    }

}
