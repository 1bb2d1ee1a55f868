/*
 * Emits Unit every second, first after one second, until cancelled.
 */
package app.playback4

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.Duration.Companion.seconds

internal suspend fun FlowCollector<Unit>.emitTicks() {
    while (true) {
        delay(1.seconds)
        emit(Unit)
    }
}
