/*
 * Delegates seeding the repository's default items for the given grid configuration.
 */
package app.callbacks

import com.taldetec.app.data.model.GridConfiguration
import com.taldetec.app.ui.HomeScreenActivity

suspend fun initializeDefaultItemsTask(activity: HomeScreenActivity, config: GridConfiguration) {
    activity.repository.initializeDefaultItems(config)
}
