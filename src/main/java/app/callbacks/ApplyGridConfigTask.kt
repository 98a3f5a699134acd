/*
 * Lets the repository fix items that lie outside the given grid configuration, then hands the
 * items it returns to the adapter's refreshLayout on the main thread.
 */
package app.callbacks

import com.taldetec.app.data.model.GridConfiguration
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun HomeScreenActivity.applyGridConfig(config: GridConfiguration) {
    val currentItems = repository.fixOutOfBoundsItems(config)
    withContext(Dispatchers.Main) {
        adapter.refreshLayout(currentItems)
    }
}
