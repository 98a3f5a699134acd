package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity

/**
 * Возвращает количество элементов, сохранённых в репозитории.
 */
internal class CountItemsCoroutine(private val activity: HomeScreenActivity) {
    /**
     * Loads every item only to count them, and runs on the caller's dispatcher.
     */
    suspend fun run(): Int {
        return activity.repository.getAllItems().size
    }
}
