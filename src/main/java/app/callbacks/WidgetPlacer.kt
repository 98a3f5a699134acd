/*
 * Places a widget that has just been bound to appWidgetId onto the home grid. It looks up the
 * provider's info and turns its minimum size into cell spans, using per-cell dp sizes derived from
 * the saved grid configuration. Spans are then raised for some providers matched by package or
 * class name. Next it scans the grid row by row for the first rectangle that no stored item
 * overlaps, and stores a WIDGET item there. Repository calls run on the caller's coroutine
 * context, and the method switches to Dispatchers.Main only to run the UI tasks that report each
 * outcome.
 */
package app.callbacks

import android.appwidget.AppWidgetProviderInfo
import com.taldetec.app.data.model.GridConfiguration
import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Picks a free cell for a newly bound widget and inserts a WIDGET item.
 * If no space exists, [NoSpaceWidgetRemover] runs; any failure runs
 * [WidgetPlacementFailedTask].
 */
class WidgetPlacer(private val activity: HomeScreenActivity, private val appWidgetId: Int) {
    suspend fun place() {
        try {
            // A null provider info ends placement after WidgetProviderMissingTask has run on the
            // main thread.
            val appWidgetInfo: AppWidgetProviderInfo? = activity.appWidgetManager.getAppWidgetInfo(appWidgetId)
            if (appWidgetInfo == null) {
                withContext(Dispatchers.Main) {
                    WidgetProviderMissingTask(activity).run()
                }
                return
            }

            // Calculate spans using the actual grid cell dimensions from the current grid configuration
            val gridConfig = GridConfiguration.fromPreferences(activity.preferences)
            val displayMetrics = activity.resources.displayMetrics
            val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
            val screenHeightDp = displayMetrics.heightPixels / displayMetrics.density
            // Each cell gets an equal share of screen width/height
            val cellWidthDp = screenWidthDp / gridConfig.columns
            // Example: a 1080x2340px display at density 2.75 is about 392.7 by 850.9dp. With 5
            // columns and 6 rows, each cell is about 78.5 by 141.8dp.
            val cellHeightDp = screenHeightDp / gridConfig.rows

            val widgetPadding = 8 // Approximate padding in dp

            // minWidth and minHeight are in pixels, so they are converted to dp before 8dp is
            // added and the result is divided by the cell size. The quotient is rounded up, with a
            // minimum of 1. For example, 550px is 200dp, and (200 + 8) / 78.5 = 2.65, which
            // becomes 3.
            val baseSpanX = maxOf(1, kotlin.math.ceil(((appWidgetInfo.minWidth / displayMetrics.density + widgetPadding) / cellWidthDp).toDouble()).toInt())
            val baseSpanY = maxOf(1, kotlin.math.ceil(((appWidgetInfo.minHeight / displayMetrics.density + widgetPadding) / cellHeightDp).toDouble()).toInt())

            var spanX = baseSpanX
            var spanY = baseSpanY

            // Widget specific overrides
            spanX = when {
                appWidgetInfo.provider.packageName == "com.google.android.deskclock" -> maxOf(4, spanX)
                appWidgetInfo.provider.packageName.contains("android", ignoreCase = true) && appWidgetInfo.provider.className.contains("clock", ignoreCase = true) -> maxOf(3, spanX)
                appWidgetInfo.provider.className.contains("weather", ignoreCase = true) -> maxOf(3, spanX)
                appWidgetInfo.provider.packageName == "com.chrome.canary" || appWidgetInfo.provider.packageName == "com.android.chrome" -> minOf(gridConfig.columns, maxOf(4, spanX))
                appWidgetInfo.provider.className.contains("dino", ignoreCase = true) -> minOf(gridConfig.columns, maxOf(4, spanX))
                else -> spanX
            }

            // spanY is never capped at the row count. A span taller than the grid leaves no rows
            // to scan.
            spanY = when {
                appWidgetInfo.provider.packageName == "com.google.android.deskclock" -> maxOf(2, spanY)
                appWidgetInfo.provider.packageName == "com.chrome.canary" || appWidgetInfo.provider.packageName == "com.android.chrome" -> maxOf(3, spanY)
                appWidgetInfo.provider.className.contains("dino", ignoreCase = true) -> maxOf(3, spanY)
                appWidgetInfo.provider.className.contains("calendar", ignoreCase = true) -> maxOf(3, spanY)
                else -> spanY
            }

            val existingItems = activity.repository.getAllItems()
            var placed = false
            var cellX = 0
            var cellY = 0

            // The ranges keep the widget inside the grid, with x from 0 to columns - spanX and y
            // from 0 to rows - spanY, and the first free spot from the top-left wins.
            for (y in 0..<(gridConfig.rows - spanY + 1)) {
                for (x in 0..<(gridConfig.columns - spanX + 1)) {
                    var collision = false
                    for (existingItem in existingItems) {
                        // Inclusive overlap test on both axes. For example, an item at (1,0) with
                        // span 2x2 covers x 1..2 and y 0..1. A candidate at (0,0) with spanX 2
                        // covers x 0..1, so it collides.
                        if (x <= existingItem.cellX + existingItem.spanX - 1 && x + spanX - 1 >= existingItem.cellX && y <= existingItem.cellY + existingItem.spanY - 1 && y + spanY - 1 >= existingItem.cellY) {
                            collision = true
                            break
                        }
                    }
                    if (!collision) {
                        cellX = x
                        cellY = y
                        placed = true
                        break
                    }
                }
                if (placed) break
            }

            if (placed) {
                val widgetItem = HomeItemModel(
                    id = 0L,
                    type = HomeItemModel.ItemType.WIDGET,
                    componentName = appWidgetInfo.provider.flattenToString(),
                    widgetId = appWidgetId,
                    cellX = cellX,
                    cellY = cellY,
                    spanX = spanX,
                    spanY = spanY
                )
                activity.repository.addItem(widgetItem)
                withContext(Dispatchers.Main) {
                    // The notifier runs only after addItem has returned, and it receives the
                    // chosen cell and spans.
                    runBody(WidgetAddedNotifier(cellX, cellY, spanX, spanY, activity, null))
                }
            } else {
                withContext(Dispatchers.Main) {
                    runBody(NoSpaceWidgetRemover(activity, appWidgetId, null))
                }
            }
        } catch (e: Exception) {
            // This catches exceptions from the lookups, the repository and the main-thread tasks
            // alike.
            withContext(Dispatchers.Main) {
                WidgetPlacementFailedTask(activity, appWidgetId).run()
            }
        }
    }
}
