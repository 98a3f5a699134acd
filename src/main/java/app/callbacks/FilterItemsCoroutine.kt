package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Загрузка и фильтрация элементов (вызывается на IO),
 * replaceItems — только в Main.
 */
internal class FilterItemsCoroutine(private val activity: HomeScreenActivity) {
    suspend fun run() {
        // No context switch happens here, so the caller must already be on IO for this load and
        // filter.
        val items = activity.repository.getAllItems()
        // Фильтруем в IO (filterHiddenApps тяжёлая операция)
        val filteredItems = activity.filterHiddenApps(items)
        // UI-операции только в Main
        withContext(Dispatchers.Main) {
            // The filtered list replaces the adapter contents completely.
            activity.adapter.replaceItems(filteredItems)
        }
    }

}
