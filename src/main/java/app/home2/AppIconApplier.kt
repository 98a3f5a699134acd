/*
 * Loads an app's icon on the IO dispatcher and shows it in a list row's image view once control
 * returns to the caller's context. If the resolver throws, the icon already stored on appInfo is
 * shown instead.
 */
package app.home2

import com.taldetec.app.data.model.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.home2.SuspendIconResolver as IconResolver

class AppIconApplier(
    private val holder: AppListViewHolder,
    private val appInfo: AppInfo
) {
    suspend fun applyIcon() {
        val icon = withContext(Dispatchers.IO) {
            fetchIcon()
        }
        holder.iconView.setImageDrawable(icon)
    }

    private suspend fun fetchIcon(): android.graphics.drawable.Drawable? {
        return try {
            // A null componentName makes the lookup rely on packageName alone.
            IconResolver.resolveIcon(
                componentName = null,
                context = holder.itemView.context,
                packageManager = holder.itemView.context.packageManager,
                packageName = appInfo.packageName
            )
        } catch (e: Exception) {
            appInfo.icon
        }
    }
}
