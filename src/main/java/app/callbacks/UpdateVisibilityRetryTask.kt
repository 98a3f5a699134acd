/*
 * Calls the activity's visibility update directly, on whatever context the caller uses.
 */
package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity

suspend fun updateVisibilityRetryTask(activity: HomeScreenActivity) {
    activity.updateVisibility()
}
