/*
 * Builds a one-by-one app item from the app's package name and label, then stores it through the
 * activity's repository.
 */
package app.callbacks

import android.widget.LinearLayout
import com.taldetec.app.data.model.AppInfo
import com.taldetec.app.data.model.HomeItemModel
import com.taldetec.app.ui.HomeScreenActivity

suspend fun addAppItemTask(originContainer: LinearLayout, activity: HomeScreenActivity, appInfo: AppInfo) {
    // Primary-container items get a negative column, e.g. with 2 children -3. Other containers get
    // 1000 plus the secondary container's count.
    val cellX = if (originContainer == activity.binding.primaryContainer) -1 - activity.binding.primaryContainer.childCount else 1000 + activity.binding.secondaryContainer.childCount
    val item = HomeItemModel(
        type = HomeItemModel.ItemType.APP,
        packageName = appInfo.packageName,
        label = appInfo.appName,
        cellX = cellX,
        cellY = -1,
        spanX = 1,
        spanY = 1)
    activity.repository.addItem(item)
}
