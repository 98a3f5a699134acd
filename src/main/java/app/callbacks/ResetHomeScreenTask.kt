/*
 * Redraws every adapter item on the main thread by reporting that the whole data set has changed.
 */
package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun HomeScreenActivity.resetHomeScreen() {
    withContext(Dispatchers.Main) {
        adapter.notifyDataSetChanged()
    }
}
