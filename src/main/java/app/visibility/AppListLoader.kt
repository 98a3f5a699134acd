package app.visibility

import com.taldetec.app.LauncherApplication
import com.taldetec.app.data.SelectionManager
import com.taldetec.app.data.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class AppListLoader(
    private val owner: LauncherViewModel,
    private val slot: Int,
) {
    /**
     * Runs one load of the installed apps into the visible and hidden lists, with the loading flag
     * raised for its whole length.
     */
    suspend fun load(scope: CoroutineScope) {
        if (!scope.isActive) return
        owner.loading.set(true)
        try {
            // Wait while another load holds the lock, so the newest request still publishes
            owner.mutex.lock()
            run {
                try {
                    val rawApps = owner.repository.getAllInstalledApps()
                    // Cancellation is checked after each slow step so a cancelled load never
                    // touches the lists.
                    if (!scope.isActive) return
                    val currentCount = rawApps.size
                    // An empty selection falls back to the saved hidden set, so apps are split by
                    // stored preferences when nothing is picked.
                    val hiddenPackages = SelectionManager.getSelection().ifEmpty {
                        LauncherApplication.getInstance().getPreferences().getHiddenApps()
                    }
                    val visible = mutableListOf<AppInfo>()
                    val hidden = mutableListOf<AppInfo>()
                    // Each app goes into exactly one of visible and hidden, so visibleCount plus
                    // hiddenCount equals currentCount.
                    val merged = rawApps.map { app ->
                        val result = app.copy(isHidden = hiddenPackages.contains(app.packageName))
                        if (result.isHidden) hidden.add(result) else visible.add(result)
                        result
                    }
                    val visibleCount = visible.size
                    val hiddenCount = hidden.size
                    if (!scope.isActive) return
                    withContext(Dispatchers.Main) {
                        updateAppLists(merged, visible, hidden, slot)
                    }
                } finally {
                    // Released in finally so a thrown repository call never leaves later loads
                    // waiting for good.
                    owner.mutex.unlock()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { showError(owner) }
        } finally {
            // Cleared even when the load failed or was cancelled.
            owner.loading.set(false)
        }
    }

    /** Publishes the split lists through [SectionUpdater] (nothing once the scope is cancelled). */
    private fun CoroutineScope.updateAppLists(all: List<AppInfo>, visible: List<AppInfo>, hidden: List<AppInfo>, slot: Int) {
        SectionUpdater(owner, all, visible, hidden, slot, null).invoke(this, null)
    }
}
