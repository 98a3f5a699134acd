/*
 * Resolves an app's icon on the IO dispatcher and puts it into a grid cell. It only does so while
 * the holder's bindJob is still active. Any exception during lookup or display is swallowed,
 * leaving the previous image in place.
 */
package app.home2

import com.taldetec.app.data.model.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.home2.SuspendIconResolver as IconResolver

class AppIconBinder(
    private val holder: AppGridViewHolder,
    private val appInfo: AppInfo
) {
    suspend fun bind() {
        try {
            val icon = withContext(Dispatchers.IO) {
                // The component comes from the package's launch intent. It is null when the
                // package has no launchable activity, so the lookup then falls back to
                // packageName.
                IconResolver.resolveIcon(
                    componentName = holder.itemView.context.packageManager
                        .getLaunchIntentForPackage(appInfo.packageName)?.component,
                    context = holder.itemView.context,
                    packageManager = holder.itemView.context.packageManager,
                    packageName = appInfo.packageName
                )
            }

            // Only apply the icon if the holder is still bound to this item
            if (holder.bindJob?.isActive == true) {
                holder.iconView.setImageDrawable(icon)
            }
        } catch (e: Exception) {
        }
    }
}
