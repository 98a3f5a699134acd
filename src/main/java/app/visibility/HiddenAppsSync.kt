/*
 * Saves the package names of the owner's current items as the hidden-app set and makes the
 * repository match that set. It then rebuilds the installed-app list and publishes it on the main
 * thread, and prints any exception without rethrowing it.
 */
package app.visibility

import com.taldetec.app.LauncherApplication
import com.taldetec.app.data.SelectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HiddenAppsSync(private val owner: LauncherViewModel) {
    suspend fun sync(scope: CoroutineScope) {
        try {
            val names = owner.items().map { it.packageName }
            // Turning the names into a set drops duplicate package names and speeds up the
            // membership checks below.
            val hidden = names.toSet()
            LauncherApplication.getInstance().getPreferences().setHiddenApps(hidden)
            SelectionManager.clearSelection()
            owner.repository.invalidateCache()
            delay(100)
            val hiddenList = owner.repository.getHiddenApps()
            // Unhide apps that are no longer in the hidden set
            for (app in hiddenList) {
                if (!hidden.contains(app.packageName)) {
                    owner.repository.unhideApp(app.packageName)
                }
            }
            // Every package in the set is hidden again, including ones the repository already
            // hides.
            for (pkg in hidden) {
                owner.repository.hideApp(pkg)
            }
            val selected = owner.selectedApps.value
            // A null selection gives an empty list, so every app in fresh then gets isHidden
            // false.
            val selectedPackages = if (selected != null) {
                selected.filter { it.isSelected }.map { it.packageName }
            } else {
                emptyList()
            }
            val all = owner.repository.getAllInstalledApps()
            val fresh = all.map { it.copy(isHidden = selectedPackages.contains(it.packageName)) }
            scope.launch(Dispatchers.Main) { updateVisibleApps(owner, fresh) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
