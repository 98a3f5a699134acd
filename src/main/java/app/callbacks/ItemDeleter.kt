package app.callbacks

import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity

/** Deletes [item] through the home screen repository. */
class ItemDeleter(private val activity: HomeScreenActivity, private val item: HomeItemModel) {
    /**
     * Any exception thrown by the repository passes straight to the caller.
     */
    suspend fun delete() {
        activity.repository.deleteItem(item)
    }
}
