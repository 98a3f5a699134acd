/*
 * Seeds default items only when the repository is empty, counting and seeding on the IO
 * dispatcher, then refreshes visibility on the main thread.
 */
package app.callbacks

import com.taldetec.app.data.model.GridConfiguration
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initializeGridTask(activity: HomeScreenActivity, config: GridConfiguration) {
    val itemCount = withContext(Dispatchers.IO) {
        countItemsTask(activity)
    }
    if (itemCount == 0) {
        withContext(Dispatchers.IO) {
            initializeDefaultItemsTask(activity, config)
        }
    }

    withContext(Dispatchers.Main) {
        updateVisibilityTask(activity)
    }
}
