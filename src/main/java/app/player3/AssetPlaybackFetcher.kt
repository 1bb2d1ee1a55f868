/*
 * Requests a playback config for the current media's asset through the view model's config store.
 */
package app.player3

import app.player4.PlayerViewModel
import app1001.common.domain.model.Media

class AssetPlaybackFetcher(
    val media: Media?,
    val viewModel: PlayerViewModel,
    val position: Double,
    val duration: Double
) {
    suspend fun fetch() {
        val asset = media?.asset ?: return
        // toInt truncates toward zero, so 12.9 is sent as 12. A null media or asset returns before
        // this call.
        viewModel.configStore.api.fetchPlaybackConfig(asset.id, position.toInt(), duration.toInt())
    }
}
