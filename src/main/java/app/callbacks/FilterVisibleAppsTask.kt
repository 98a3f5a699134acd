/*
 * Passes the app list to the main-thread list update. Hidden apps are dropped only when both the
 * apps-hidden and the hide-apps-in-hidden-mode preferences are on.
 */
package app.callbacks

import com.taldetec.app.data.model.AppInfo
import com.taldetec.app.ui.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun filterVisibleAppsTask(activity: MainActivity, allApps: List<AppInfo>) {
    try {
        val visibleApps = if (activity.preferences.appsHidden && activity.preferences.hideAppsInHiddenMode) {
            allApps.filter { !it.isHidden }
        } else {
            allApps
        }
        withContext(Dispatchers.Main) {
            appListUpdateTask(activity, visibleApps)
        }
    } catch (e: Exception) {
        // Failures while filtering or updating the list are ignored
        if (e is CancellationException) throw e
    }
}
