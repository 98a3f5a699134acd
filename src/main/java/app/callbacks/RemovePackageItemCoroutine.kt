package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity

/**
 * Удаляет из репозитория первый элемент с указанным именем пакета, если он есть.
 */
internal class RemovePackageItemCoroutine(
    private val activity: HomeScreenActivity,
    private val packageName: String
) {
    suspend fun run() {
        // Only the first match is removed. Other items with the same package name stay.
        val item = activity.repository.getAllItems().firstOrNull { it.packageName == packageName }
        if (item != null) {
            // A null item means nothing matched, so no delete is attempted.
            activity.repository.deleteItem(item)
        }
    }

}
