package app.callbacks

import android.widget.Toast
import com.taldetec.app.R
import com.taldetec.app.data.model.AppInfo
import com.taldetec.app.ui.HomeScreenActivity
import com.taldetec.app.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs a coroutine body written in Java (a SuspendLambda over a CoroutineScope) inside the
 * calling coroutine.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun runBody(body: Any) {
    // Returns only after the body and every child it launches finish; a failure in either is
    // rethrown to the caller.
    coroutineScope {
        (body as suspend CoroutineScope.() -> Any?).invoke(this)
    }
}

/** Toast "Виджет часов уже добавлен" ([ToastMessageTask]). */
suspend fun toastMessageTask(activity: HomeScreenActivity) = runBody(ToastMessageTask(activity, null))

/** Toast "Нет места для виджета" ([NoSpaceToastTask]). */
suspend fun noSpaceToastTask(activity: HomeScreenActivity) = runBody(NoSpaceToastTask(activity, null))

/** Toast of the placed clock, then a reload of the home items ([AddedItemsUpdateTask]). */
suspend fun addedItemsUpdateTask(cellX: Int, cellY: Int, width: Int, height: Int, activity: HomeScreenActivity) =
    runBody(AddedItemsUpdateTask(cellX, cellY, width, height, activity, null))

/** Hands the filtered list to the drawer adapter ([AppListUpdateTask]). */
suspend fun appListUpdateTask(activity: MainActivity, apps: List<AppInfo>) = runBody(AppListUpdateTask(activity, apps, null))

/** A widget that could not be placed: toast and release of its id ([WidgetAddErrorTask]). */
class WidgetPlacementFailedTask(private val activity: HomeScreenActivity, private val appWidgetId: Int) {
    // Runs in the caller's coroutine and returns once the error task has finished.
    suspend fun run() = runBody(WidgetAddErrorTask(activity, appWidgetId, null))
}

/** A bound widget whose provider is gone: the error toast. */
class WidgetProviderMissingTask(private val activity: HomeScreenActivity) {
    suspend fun run() {
        // Shown directly, so this must run on a thread with a Looper, normally the main one.
        Toast.makeText(activity, R.string.home_widget_unavailable, Toast.LENGTH_SHORT).show()
    }
}

