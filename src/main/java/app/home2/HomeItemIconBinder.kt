/*
 * Chooses an icon for a home item and sets it on an ImageView, tagging the view with cacheKey when
 * an icon is found. bind runs fetchIcon on the IO dispatcher, then updates the view after
 * returning to the caller's context. fetchIcon first tries the resolver with a component parsed
 * from item.componentName, then the package manager's application icon for item.packageName. Every
 * failure there yields null.
 */
package app.home2

import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.taldetec.app.R
import com.taldetec.app.data.model.HomeItemModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.home2.SuspendIconResolver as IconResolver

class HomeItemIconBinder(
    private val imageView: ImageView,
    private val cacheKey: String,
    private val item: HomeItemModel,
    private val loader: HomeAdapter
) {
    suspend fun bind() {
        val icon = withContext(Dispatchers.IO) {
            fetchIcon()
        }

        // A null icon clears both the image and the tag, so the view never keeps a key for an icon
        // it does not show.
        if (icon != null) {
            imageView.setImageDrawable(icon)
            imageView.setTag(R.id.appIcon, cacheKey)
        } else {
            imageView.setImageDrawable(null)
            imageView.setTag(R.id.appIcon, null)
        }
    }

    private suspend fun fetchIcon(): Drawable? {
        try {
            // First try loading by ComponentName if we have it
            val componentName = item.componentName
            if (componentName != null) {
                // Only a "package/class" string with exactly one slash is used. For example
                // "a.b/a.b.Main" gives two parts, while "a.b" or "a/b/c" skip straight to the
                // package fallback.
                val parts = componentName.split("/")
                if (parts.size == 2) {
                    val component = ComponentName(parts[0], parts[1])
                    // item.packageName takes precedence over the package half of the component
                    // string.
                    val resolvedPackage = item.packageName ?: parts[0]
                    val icon = IconResolver.resolveIcon(
                        componentName = component,
                        context = loader.context,
                        packageManager = loader.packageManager,
                        packageName = resolvedPackage
                    )
                    // A null result falls through to the package-name lookup below.
                    if (icon != null) return icon
                }
            }

            // Fallback to loading by package name
            return if (item.packageName != null) {
                try {
                    // An uninstalled or unknown package throws NameNotFoundException, which is
                    // mapped to null.
                    loader.packageManager.getApplicationIcon(item.packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            // Any other exception also becomes null, which bind turns into a cleared image.
            return null
        }
    }
}
