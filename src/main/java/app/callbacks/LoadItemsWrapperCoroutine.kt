package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Загрузка элементов на IO с обновлением адаптера в Main;
 * по завершении (в том числе при ошибке) сбрасывает флаг isLoadingItems.
 */
internal class LoadItemsWrapperCoroutine(private val activity: HomeScreenActivity) {
    suspend fun run() {
        try {
            // Всё тяжёлое — строго на IO
            withContext(Dispatchers.IO) {
                val allItems = activity.repository.getAllItems()

                // Фильтруем в IO (filterHiddenApps тяжёлая операция)
                val filtered = activity.filterHiddenApps(allItems)

                // A nested Main switch keeps the IO block suspended until the adapter is updated.
                withContext(Dispatchers.Main) {
                    activity.adapter.replaceItems(filtered)
                }
            }
        } finally {
            // The flag is cleared even on exception or cancellation, so later loads are not
            // blocked forever.
            activity.isLoadingItems = false
        }
    }

}
