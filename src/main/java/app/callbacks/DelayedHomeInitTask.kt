/*
 * Waits 100 ms, then on the main thread sets up the UI, wallpaper, home items and usage stats, in
 * that order.
 */
package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun HomeScreenActivity.delayedHomeInit() {
    delay(100)
    withContext(Dispatchers.Main) {
        setupUI()
        updateWallpaper()
        loadHomeItems()
        viewModel.loadUsageStats()
    }
}
