/*
 * Picks the SourceConfig the player should load. A blank source url goes straight to the default
 * config; otherwise the getStream lookup is tried first and the default is the fallback.
 */
package app.player3

import app1001.common.domain.model.StreamUrlResponse
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import java.util.concurrent.CancellationException

suspend fun resolveStreamUrl(
    sourceUrl: String,
    defaultSourceConfig: SourceConfig?,
    defaultSourceType: SourceType,
    getStream: suspend (sourceUrl: String) -> Result<StreamUrlResponse>,
): Result<SourceConfig> {
    // Example: a blank url with a null default gives a failure holding an IllegalStateException.
    if (sourceUrl.isBlank()) {
        return defaultSourceConfig?.let { Result.success(it) }
            ?: Result.failure(IllegalStateException("No streaming URL available for Nova channel"))
    }

    val result = getStream(sourceUrl)
    val exception = result.exceptionOrNull()
    if (exception == null) {
        // A successful response whose streamUrl is blank counts as having no url, so it yields the
        // default config or the IllegalStateException failure.
        val streamUrl = result.getOrThrow().streamUrl.takeIf { !it.isBlank() }
        if (streamUrl != null) {
            return Result.success(
                SourceConfig(
                    url = streamUrl,
                    type = defaultSourceType,
                )
            )
        }
        return defaultSourceConfig?.let { Result.success(it) }
            ?: Result.failure(IllegalStateException("No streaming URL available for Nova channel"))
    }
    // cancellation is passed on without falling back to the default config
    if (exception is CancellationException) {
        return Result.failure(exception)
    }
    // Other failures fall back to the default config when there is one; otherwise the original
    // exception is returned.
    return defaultSourceConfig?.let { Result.success(it) } ?: Result.failure(exception)
}
