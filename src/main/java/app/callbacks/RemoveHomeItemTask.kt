/*
 * Removes a home item from the adapter first, then frees a widget's host id and deletes the stored
 * item on the IO dispatcher. Finally it shows a toast and reloads all items from the repository.
 */
package app.callbacks

import android.widget.Toast
import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeScreenActivity.removeHomeItem(item: HomeItemModel) {
    adapter.removeItem(item)

    // Only widgets with a positive id are freed. Errors from the host are ignored, so the
    // repository delete still runs.
    if (item.type == HomeItemModel.ItemType.WIDGET && item.widgetId != null && item.widgetId!! > 0) {
        try {
            appWidgetHost.deleteAppWidgetId(item.widgetId!!)
        } catch (e: Exception) {
            // Ошибка удаления виджета из хоста игнорируется
        }
    }

    withContext(Dispatchers.IO) {
        repository.deleteItem(item)
    }

    Toast.makeText(
        this,
        if (item.type == HomeItemModel.ItemType.WIDGET) "Виджет удален" else "Убрано с главного экрана",
        Toast.LENGTH_SHORT
    ).show()

    withContext(Dispatchers.IO) {
        loadHomeItemsTask()
    }
}
