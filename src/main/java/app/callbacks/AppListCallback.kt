/*
 * One function object serves AppListActivity in three roles chosen by kind, and it casts its
 * untyped argument to suit each role. Kind 0 expects a List<AppInfo> to display and then refreshes
 * the select-all and launch buttons. Kind 1 expects an AppInfo and toggles its selection. Any
 * other kind launches the package of the given AppInfo.
 */
package app.callbacks

import com.taldetec.app.data.SelectionManager
import com.taldetec.app.data.model.AppInfo
import com.taldetec.app.ui.AppListActivity

/**
 * Callback для AppListActivity.
 * kind: 0 = обновлён список приложений, 1 = переключение выбора приложения, иначе = запуск приложения
 */
internal class AppListCallback(
    private val activity: AppListActivity,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                activity.appAdapter.submitList(p1 as List<AppInfo>)
                activity.updateSelectAllButton()
                activity.updateLaunchButton()
            }
            1 -> {
                val app = p1 as AppInfo
                val vm = activity.viewModel
                // The new state inverts the tapped item's flag: an unselected app becomes selected
                // and is added to SelectionManager.
                val newSelectedState = !app.isSelected

                if (newSelectedState) {
                    SelectionManager.addSelection(app.packageName)
                } else {
                    SelectionManager.removeSelection(app.packageName)
                }

                // The full list and the filtered list are both rebuilt with a changed copy,
                // matched by package name, so either view shows the toggle. If allApps is null,
                // neither list is touched.
                vm.allApps.value?.let { allApps ->
                    val updatedAllApps = allApps.map {
                        if (it.packageName == app.packageName) it.copy(isSelected = newSelectedState) else it
                    }
                    vm.allApps.value = updatedAllApps

                    vm.apps.value?.let { filteredApps ->
                        val updatedFilteredApps = filteredApps.map {
                            if (it.packageName == app.packageName) it.copy(isSelected = newSelectedState) else it
                        }
                        vm.apps.value = updatedFilteredApps
                    }
                }
            }
            else -> {
                val app = p1 as AppInfo
                activity.viewModel.repository.launchApp(app.packageName)
            }
        }
    }
}
