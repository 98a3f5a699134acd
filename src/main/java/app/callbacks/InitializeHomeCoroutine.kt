package app.callbacks

import com.taldetec.app.data.model.GridConfiguration
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Инициализация главного экрана: при пустой БД создаются элементы по умолчанию,
 * затем экран обновляется в главном потоке.
 */
internal class InitializeHomeCoroutine(private val activity: HomeScreenActivity) {
    suspend fun run() {
        // Запросы к БД — на IO
        val count = withContext(Dispatchers.IO) {
            // Counting on IO first ensures default items are seeded only into an empty store.
            activity.repository.getAllItems().size
        }
        // Сиды — на IO
        if (count == 0) {
            withContext(Dispatchers.IO) {
                activity.repository.initializeDefaultItems(
                    GridConfiguration.fromPreferences(activity.getPreferences())
                )
            }
        }
        // Загрузка и обновление адаптера — в главном потоке
        withContext(Dispatchers.Main) {
            // The item list is read on IO after seeding, so the adapter receives the seeded items.
            // Only the adapter call runs on Main.
            activity.adapter.updateItems(withContext(Dispatchers.IO) {
                activity.repository.getAllItems()
            })
            // The layout request comes after the adapter update, so the grid measures the new
            // items.
            activity.gridLayout.requestLayout()
            activity.updateVisibility()
        }
    }

}
