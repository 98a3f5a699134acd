package app.home2

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import app.icons.IconResolver
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The Kotlin form of [IconResolver.loadIcon] that the icon binders call with named arguments
 * (imported there as `IconResolver`): cache, then the chosen icon pack, then the app's icon.
 */
object SuspendIconResolver {
    suspend fun resolveIcon(
        componentName: ComponentName?,
        context: Context,
        packageManager: PackageManager,
        packageName: String
    ): Drawable? = suspendCoroutineUninterceptedOrReturn { continuation ->
        IconResolver.loadIcon(componentName, context, packageManager, packageName, continuation)
    }
}
