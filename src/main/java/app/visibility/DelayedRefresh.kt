/*
 * Waits 100 milliseconds, then asks the owner to refresh.
 */
package app.visibility

import kotlinx.coroutines.delay

class DelayedRefresh(private val owner: LauncherViewModel) {
    suspend fun run() {
        delay(100)
        owner.refresh()
    }
}
