/*
 * Reads every stored home item and hands the list to the adapter on the main thread.
 */
package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeScreenActivity.loadHomeItemsTask() {
    val allItems = repository.getAllItems()

    withContext(Dispatchers.Main) {
        adapter.updateItems(allItems)
    }
}
