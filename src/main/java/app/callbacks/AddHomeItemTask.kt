/*
 * Stores a new home item, then shows it in the grid on the main thread.
 */
package app.callbacks

import android.view.View
import com.taldetec.app.data.model.AppInfo
import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun HomeScreenActivity.addHomeItem(item: HomeItemModel, appInfo: AppInfo, x: Int, y: Int) {
    val itemId = repository.addItem(item)
    // The adapter gets the copy that carries the id returned by the repository, not the caller's
    // original item.
    val itemWithId = item.copy(id = itemId)

    val appName = appInfo.appName

    // Adapter and view changes run on the main thread.
    withContext(Dispatchers.Main) {
        adapter.addItem(itemWithId, appName)
        binding.emptyView.visibility = View.GONE
    }
}
