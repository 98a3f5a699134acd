/*
 * Places one clock widget on the home grid. It reads the grid size from preferences and stops with
 * a toast if a clock is already stored. Otherwise it scans rows, then columns, for the first free
 * area of the given span. Toasts and view updates switch to the main thread.
 */
package app.callbacks

import com.taldetec.app.data.model.GridConfiguration
import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addClockWidgetTask(activity: HomeScreenActivity, clockColumnSpan: Int, clockRowSpan: Int) {
    val config = GridConfiguration.fromPreferences(activity.preferences)
    val allItems = activity.repository.getAllItems()
    if (allItems.any { it.componentName == "com.taldetec.widget.clock" }) {
        withContext(Dispatchers.Main) {
            toastMessageTask(activity)
        }
        return
    }
    // Find next available position
    for (y in 0 until config.rows) {
        for (x in 0 until config.columns) {
            // Skips origins where the widget would run past the right or bottom edge. For example,
            // with 4 columns and a span of 2, only x 0 to 2 are tried.
            if (x + clockColumnSpan > config.columns || y + clockRowSpan > config.rows) continue
            // Check if position is empty
            val isEmpty = !allItems.any { item ->
                val itemRight = item.cellX + item.spanX - 1
                val itemBottom = item.cellY + item.spanY - 1
                val newRight = x + clockColumnSpan - 1
                val newBottom = y + clockRowSpan - 1
                // Two rectangles overlap unless one lies wholly left of, right of, above or below
                // the other. The right and bottom bounds are inclusive.
                !(x > itemRight || newRight < item.cellX || y > itemBottom || newBottom < item.cellY)
            }
            if (isEmpty) {
                val clockItem = HomeItemModel(
                    id = 0L,
                    type = HomeItemModel.ItemType.WIDGET,
                    componentName = "com.taldetec.widget.clock",
                    cellX = x,
                    cellY = y,
                    spanX = clockColumnSpan,
                    spanY = clockRowSpan)
                activity.repository.addItem(clockItem)
                withContext(Dispatchers.Main) {
                    addedItemsUpdateTask(x, y, clockColumnSpan, clockRowSpan, activity)
                }
                return
            }
        }
    }
    // Reached only when no origin fits.
    withContext(Dispatchers.Main) {
        noSpaceToastTask(activity)
    }
}
