/*
 * Empties the icon cache and zeroes its hit and miss counters on the calling thread. It then
 * switches to Main to show a toast and redraw the adapter, so icons are resolved again.
 */
package app.callbacks

import android.widget.Toast
import app.icons.IconResolver
import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Очистка кэша иконок и перерисовка в главном потоке.
 */
internal class ClearCacheCoroutine(private val activity: HomeScreenActivity) {
    suspend fun run() {
        IconResolver.cache.evictAll()
        IconResolver.hits = 0
        IconResolver.misses = 0
        // Toast and adapter calls must run on the main thread.
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, "Кэш очищен", Toast.LENGTH_SHORT).show()
            // Перерисовка — в главном потоке
            activity.adapter.notifyDataSetChanged()
        }
    }

}
