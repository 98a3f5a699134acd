package app.callbacks

import com.taldetec.app.data.model.GridConfiguration
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Если адаптер пуст, создаёт элементы по умолчанию, затем перерисовывает сетку.
 */
internal class InitDefaultItemsCoroutine(private val activity: HomeScreenActivity) {
    suspend fun run() {
        // Emptiness is judged from the adapter; the repository seeds only an empty store.
        if (activity.adapter.items.size == 0) {
            val config = GridConfiguration.fromPreferences(activity.getPreferences())
            // Runs on the caller's dispatcher, with no IO switch here.
            activity.repository.initializeDefaultItems(config)
        }
        // Обновление адаптера — в главном потоке
        withContext(Dispatchers.Main) {
            // The adapter takes the stored items, read on IO, so the seeded rows appear.
            activity.adapter.updateItems(withContext(Dispatchers.IO) { activity.repository.getAllItems() })
            activity.gridLayout.requestLayout()
            activity.gridLayout.invalidate()
            activity.updateVisibility()
        }
    }

}
