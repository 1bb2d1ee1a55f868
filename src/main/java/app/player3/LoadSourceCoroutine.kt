/*
 * Resolves a playable source for the player and loads it, or moves the player state to an error.
 * The current config is kept as the fallback only when its url is non-blank. The stream type is
 * HLS when the current asset is an HLS stream, else DASH, and resolveStreamUrl does the lookup
 * through streamUrlUseCase.
 */
package app.player3

import app.logging.ErrorLogger
import app.media.isHlsStream
import com.bitmovin.player.api.source.SourceType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import timber.log.Timber

private suspend fun BaseBitmovinPlayer.loadSourceCoroutine(sourceUrl: String, autoPlay: Boolean) {
    val streamSource = uiState.value.media?.asset
    val defaultSourceConfig =
        currentSourceConfig().takeIf { !it.url.isBlank() }
    val defaultSourceType =
        if (isHlsStream(streamSource)) SourceType.Hls else SourceType.Dash
    // fetch stream url for content
    val sourceConfig = resolveStreamUrl(
        sourceUrl,
        defaultSourceConfig,
        defaultSourceType,
        streamUrlUseCase::invoke,
    )
    // set source for player once a source config is resolved
    if (sourceConfig.isSuccess) {
        // The state becomes SourceReadyState before loadSource is called.
        playerState.update { SourceReadyState }
        loadSource(sourceConfig.getOrThrow(), autoPlay)
    }
    // Cancellation is not reported. Any other failure is logged and becomes UnknownErrorState when
    // the network is available, or becomes ConnectionErrorState otherwise.
    sourceConfig.exceptionOrNull()?.takeIf { it !is CancellationException }?.let { exception ->
        playerState.update {
            if (uiState.value.networkAvailable) {
                ErrorLogger.logError("BaseBitmovinPlayer: Nova configuration error", exception)
                UnknownErrorState
            } else {
                ConnectionErrorState
            }
        }
        Timber.d(exception)
    }
}
