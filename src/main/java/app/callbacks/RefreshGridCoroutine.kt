package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity

/**
 * Перерисовка сетки главного экрана (выполняется в главном потоке).
 */
internal class RefreshGridCoroutine(private val activity: HomeScreenActivity) {
    suspend fun run() {
        // Touches views directly, so the caller must already be on the main thread.
        activity.adapter.notifyDataSetChanged()
        activity.gridLayout.requestLayout()
        activity.gridLayout.invalidate()
        activity.updateVisibility()
    }

}
