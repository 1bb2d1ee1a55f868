package app.cachedata

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Helpers that combine local (cached) data with remote data.
 */
object FlowUtils {

    init {
        Json(builderAction = JsonSettings.DEFAULT)
    }

    /**
     * Creates a flow that emits the local data and refreshes it from the remote source.
     *
     * @param fetchBlock Function that returns the local flow
     * @param fetchSource Function that fetches the remote data
     * @param onResult Callback that receives the remote data
     * @param dispatcher Dispatcher the flow runs on
     */
    fun <T, R> createCachedFlow(
        fetchBlock: () -> Flow<T>,
        fetchSource: suspend () -> Result<R>,
        onResult: suspend (R) -> Unit,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Flow<T> = channelFlow {
        val scope = this
        val flow = CacheFetchFlow(
            fetchSource = fetchSource,
            fetchBlock = fetchBlock,
            onResult = onResult
        )

        // The flow ends when this returns. Errors, including a rethrown remote failure, are logged
        // by catch and end the flow without reaching the collector.
        flow(scope)
    }.catch { Timber.e(it) }.flowOn(dispatcher)

    /**
     * Reads the cached data, then fetches from remote.
     *
     * - Remote data is passed to [fetcher] and the remote result is returned.
     * - If the remote has no data, the cached data is returned when present.
     * - If [fetcher] fails, the cached data is returned, or the failure when nothing is cached.
     */
    suspend fun <T> fetchOrFallback(
        getter: suspend () -> T?,
        fetcher: suspend (T) -> Unit,
        remoteGetter: suspend () -> Result<T>
    ): Result<T> {
        // The cache is read before the remote call, so the fallback is the data from before
        // fetcher ran.
        val cachedData = getter()

        val remoteResult = remoteGetter()

        val error = remoteResult.exceptionOrNull()
        if (error is CancellationException) {
            throw error
        }

        val remoteData = remoteResult.getOrNull()

        // A remote failure and a successful null are treated alike here, and both fall back to the
        // cached data.
        if (remoteData == null) {
            if (cachedData != null) {
                return Result.success(cachedData)
            }
        } else {
            try {
                fetcher(remoteData)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A fetcher failure is reported only when nothing was cached.
                return if (cachedData == null) Result.failure(e) else Result.success(cachedData)
            }
        }
        // This is reached when fetcher succeeds, or when neither source has data. In that case the
        // remote failure or null result is returned as it is.
        return remoteResult
    }

    /**
     * The cached data while [checkValidity] accepts it, otherwise the remote fetch (which stores what
     * it loads).
     */
    suspend fun <T> loadFromCacheOrFetchFresh(
        fetchLocalData: suspend () -> T?,
        checkValidity: (T) -> Boolean,
        fetchRemoteData: suspend () -> Result<T>
    ): Result<T> = fetchLocalData()?.takeIf(checkValidity)?.let { Result.success(it) } ?: fetchRemoteData()
}
