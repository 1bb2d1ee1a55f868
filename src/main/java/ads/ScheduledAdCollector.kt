/*
 * Streams an item's status into a producer: the current status first, then every change through a
 * Sink listener, which is detached once the channel closes.
 */
package ads

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class ScheduledAdCollector constructor(
    val item: ScheduledAdItem,
) {
    suspend operator fun invoke(scope: ProducerScope<AdBreakStatus>) {
        scope.send(item.status)
        val sink = Sink(scope)
        item.addStatusListener(sink)
        scope.awaitClose { item.removeStatusListener(sink) }
    }
}
