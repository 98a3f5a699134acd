package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Удаляет из репозитория первый элемент с указанным именем пакета, если он есть.
 */
internal class RemovePackageItemCoroutine(
    private val activity: HomeScreenActivity,
    private val packageName: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Java launches this body when a package is removed: all of its items go, one run at a time,
     * then grid and dock are redrawn.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        while (activity.repository.getAllItems().any { it.packageName == packageName }) {
            run()
        }
        withContext(Dispatchers.Main) {
            activity.loadHomeScreenItems()
        }
    }

    suspend fun run() {
        // Only the first match is removed. Other items with the same package name stay.
        val item = activity.repository.getAllItems().firstOrNull { it.packageName == packageName }
        if (item != null) {
            // A null item means nothing matched, so no delete is attempted.
            activity.repository.deleteItem(item)
        }
    }

}
