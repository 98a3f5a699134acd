package app.callbacks

import com.taldetec.app.ui.HomeScreenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [AdapterRefreshTask] for [activity] on the main dispatcher. */
class HomeRefresher(private val activity: HomeScreenActivity) {
    /**
     * The refresh task touches views, so it is switched onto the main thread whichever dispatcher
     * the caller uses.
     */
    suspend fun refresh() {
        withContext(Dispatchers.Main) {
            runBody(AdapterRefreshTask(activity, null))
        }
    }
}
