package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Переключается в главный поток и обновляет экран активити.
 */
internal class LoadItemsCoroutine(private val activity: HomeScreenActivity) {
    /**
     * Callers may invoke this from any dispatcher, because the visibility update itself is always
     * moved onto the main thread.
     */
    suspend fun run() {
        // Обновляем UI в главном потоке
        withContext(Dispatchers.Main) {
            activity.updateVisibility()
        }
    }
}
