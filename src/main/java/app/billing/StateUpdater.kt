package app.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

/**
 * A task that sends a value to a channel
 */
class StateUpdater<T>(private val target: SendChannel<T>, private val value: T) {

    suspend fun run(scope: CoroutineScope) {
        // Suspends while the channel buffer is full, so callers launch this in its own coroutine.
        target.send(value)
    }

}
