package app.player3

import app1001.common.domain.model.MediaAsset
import diagnostics.DateTimeUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

/**
 * Loads the given asset. For a trailer it collects the loaded asset flow,
 * otherwise it prepares the asset and starts playback directly.
 * Failures are logged and reported, not rethrown.
 */
class PlaybackAssetLoader(
    private val asset: MediaAsset,
    private val player: BaseBitmovinPlayer
) {
    suspend fun load() {
        // Every Throwable stops here. A cancellation is neither logged nor rethrown, so load just
        // returns.
        try {
            val uiState = player.viewStateHolder().flow.value
            val assetId = asset.id
            if (uiState.isTrailer) {
                // The trailer path suspends until the asset flow completes.
                player.assetLoader.loadAsset(assetId)
                    .onStart { player.onTrailerLoading(assetId) }
                    .collect { loadedAsset -> player.onTrailerAsset(assetId, loadedAsset) }
            } else {
                player.prepareAsset(uiState.media?.asset, uiState.networkAvailable)
                player.startPlayback(assetId)
            }
        } catch (e: Throwable) {
            // A second catch means a failure while logging or reporting is reported too, never
            // thrown from load.
            try {
                if (e !is CancellationException) {
                    Timber.tag("runCatchingWithLog")
                    Timber.d(e, "Error: %s", e.message)
                    DateTimeUtils.reportError(null, e)
                }
            } catch (reportFailure: Throwable) {
                DateTimeUtils.reportError(null, reportFailure)
            }
        }
    }
}
