package app.cachedata

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Emits local data while fetching remote data.
 *
 * 1. Starts collecting the local flow into the producer scope.
 * 2. Fetches from the remote source.
 * 3. On success, passes the data to [onResult] and waits for the local collection.
 * 4. On failure, waits for the first local value, stops the local collection and
 *    rethrows the failure only if no local value was available.
 *
 * @param fetchSource How to get data from the remote source
 * @param fetchBlock The local flow to collect
 * @param onResult What to do with the remote data
 */
internal class CacheFetchFlow<T, R>(
    private val fetchSource: suspend () -> Result<R>,
    private val fetchBlock: () -> Flow<T>,
    private val onResult: suspend (R) -> Unit
) {
    suspend operator fun invoke(scope: ProducerScope<T>) {
        Timber.tag("CacheDataUtils").d("Flow: getAndFetchData")

        // Completed with the first local value, or null when none arrived
        val jobFuture = CompletableDeferred<T?>()

        // UNDISPATCHED runs the collector up to its first suspension before the remote fetch
        // starts, so local values can be sent first.
        val job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            RemoteFetchCollector(fetchBlock, jobFuture, scope).run()
        }

        Timber.tag("CacheDataUtils").d("Flow: Fetching from remote")

        val sourceResult = fetchSource()

        val error = sourceResult.exceptionOrNull()
        // Cancellation is rethrown here so that local data cannot hide it as if it were a fetch
        // failure.
        if (error is CancellationException) {
            throw error
        }

        if (sourceResult.isSuccess) {
            onResult(sourceResult.getOrThrow())
            // The local collection keeps running, so data stored by onResult can still reach the
            // channel. This returns only when the local flow completes.
            job.join()
            return
        }

        // Suspends until the first local value arrives or the local collection ends.
        val hasLocalData = jobFuture.await() != null

        job.cancelAndJoin()

        if (!hasLocalData) {
            // Rethrows the remote failure. This is reached only when no local value arrived.
            sourceResult.getOrThrow()
        }
    }
}
