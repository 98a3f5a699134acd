/*
 * Saves a changed home item through the activity's repository.
 */
package app.callbacks

import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity

/**
 * Сохраняет изменённый элемент в репозитории.
 */
internal class UpdateItemCoroutine(
    private val activity: HomeScreenActivity,
    private val model: HomeItemModel
) {
    /**
     * There is no dispatcher switch here, so the caller picks the thread.
     */
    suspend fun run() {
        activity.repository.updateItem(model)
    }

}
