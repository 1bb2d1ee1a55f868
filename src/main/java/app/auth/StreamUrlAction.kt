/*
 * Requests the stream URL for a stream id from the content API, with the call wrapped by
 * runCatchingWithLog.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope

class StreamUrlAction(
    private val streamId: String,
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(scope: CoroutineScope) = runCatchingWithLog {
        repository.getContentApi().getStreamUrl(streamId)
    }
}
