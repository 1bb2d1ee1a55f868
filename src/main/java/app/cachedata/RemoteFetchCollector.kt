package app.cachedata

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

/**
 * Collects the local flow and forwards every value to the producer scope.
 *
 * The first value completes [resultHolder]. When collection ends, for any reason,
 * [resultHolder] is completed with `null` in case no value arrived.
 *
 * @param fetchBlock Function that returns the local flow to collect from
 * @param resultHolder Deferred that receives the first collected value
 * @param scope Producer scope the collected values are sent to
 */
internal class RemoteFetchCollector<T>(
    private val fetchBlock: () -> Flow<T>,
    private val resultHolder: CompletableDeferred<T?>,
    private val scope: ProducerScope<T>
) {
    /**
     * Run the collector - collects from the provided flow
     */
    suspend fun run() {
        try {
            val flow = fetchBlock()
            // The finally block also runs on cancellation and on failure, so anyone awaiting
            // resultHolder never waits forever.
            flow.collect { value ->
                resultHolder.complete(value)
                // This suspends while the channel is full, so collection keeps pace with the
                // consumer.
                scope.send(value)
            }
        } finally {
            // Unblocks waiters if the flow ended without emitting
            resultHolder.complete(null)
        }
    }
}
