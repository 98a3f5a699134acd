package app.visibility

import com.taldetec.app.data.model.AppInfo
import kotlinx.coroutines.CoroutineScope

// The Kotlin entry points of the Java publishers; each runs its body at once in this scope.

/** Publishes empty lists through [ErrorReporter] when no apps are shown yet. */
fun CoroutineScope.showError(owner: LauncherViewModel) {
    // The receiver scope is passed straight on, so the publishing runs in the caller's scope.
    ErrorReporter(owner, null).invoke(this, null)
}

/** Publishes [apps] and its visible and hidden parts through [ListUpdater]. */
fun CoroutineScope.updateVisibleApps(owner: LauncherViewModel, apps: List<AppInfo>) {
    // Same as showError: the caller's scope, and no continuation of its own.
    ListUpdater(owner, apps, null).invoke(this, null)
}
