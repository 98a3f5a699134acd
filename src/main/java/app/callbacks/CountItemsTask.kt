/*
 * Counts all items stored in the activity's repository.
 */
package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity

suspend fun countItemsTask(activity: HomeScreenActivity): Int {
    return activity.repository.getAllItems().size
}
