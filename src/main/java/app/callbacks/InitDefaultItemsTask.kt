/*
 * Seeds the repository's default home items using the grid configuration built from preferences.
 */
package app.callbacks

import com.taldetec.app.data.model.GridConfiguration
import com.taldetec.app.ui.HomeScreenActivity

private suspend fun HomeScreenActivity.initDefaultItems() {
    repository.initializeDefaultItems(GridConfiguration.fromPreferences(preferences))
}
