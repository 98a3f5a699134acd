/*
 * Reloads the home items on the main thread after reading the hidden-mode and home-screen
 * preferences.
 */
package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeScreenActivity.refreshHiddenMode(isHidden: Boolean) {
    preferences.hideAppsInHiddenMode
    preferences.showHomeScreen
    withContext(Dispatchers.Main) {
        loadHomeItems()
    }
}
