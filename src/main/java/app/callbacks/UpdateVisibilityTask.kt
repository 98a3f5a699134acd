/*
 * Calls the activity's visibility update. The grid initialization here invokes it on the main
 * thread.
 */
package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity

suspend fun updateVisibilityTask(activity: HomeScreenActivity) {
    activity.updateVisibility()
}
