package app.visibility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedRefresh(private val owner: LauncherViewModel) : suspend (CoroutineScope) -> Unit {
    // Lets Java launch it as a coroutine body.
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Waits 100 ms before refreshing, so refresh runs after the pause.
        delay(100)
        owner.refresh()
    }
}
