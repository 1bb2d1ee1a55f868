package player.module

import app.quality.VideoQuality
import kotlinx.coroutines.flow.FlowCollector
import volume.ConnectionState

// Collects state changes and switches between video qualities
// Implements FlowCollector to process state emissions over time
internal class StateCollector(
    private val owner: SelectedVideoQualityProcessor,
    private val kind: Int
) : FlowCollector<Any> {

    /**
     * Kind 0 takes ConnectionState values and any other kind takes VideoQuality values; a
     * mismatched value throws on the cast.
     */
    override suspend fun emit(value: Any) {
        when (kind) {
            // kind == 0: Connection state (connected/disconnected)
            0 -> {
                val state = value as ConnectionState
                // Connecting always switches to the default quality, even when already connected;
                // disconnecting switches back only when the flag shows it is connected.
                if (state === ConnectionState.Connected) {
                    // Connected - switch from the current quality to the default one
                    owner.connected = true
                    SelectedVideoQualityProcessor.switchQuality(owner, owner.quality, ImaAdsComponentsProvider.DEFAULT_QUALITY)
                } else if (state === ConnectionState.Disconnected && owner.connected) {
                    // Disconnected - switch from the default quality back to the current one
                    owner.connected = false
                    SelectedVideoQualityProcessor.switchQuality(owner, ImaAdsComponentsProvider.DEFAULT_QUALITY, owner.quality)
                }
            }
            // kind != 0: Video quality state changed
            else -> {
                val quality = value as VideoQuality
                // A repeated value does nothing, so the tracker isn't reset for the same quality.
                val same = quality == owner.quality
                if (!same) {
                    // Quality changed - reset quality tracking
                    owner.qualityTracker.reset()

                    // Select the quality to switch from based on connection state
                    val fromQuality: VideoQuality = if (owner.connected) {
                        // After a connection switch the default quality is active
                        owner.connected = false
                        ImaAdsComponentsProvider.DEFAULT_QUALITY
                    } else {
                        // Not connected - use the previous quality
                        owner.quality
                    }

                    // Switch to the requested quality and save it
                    SelectedVideoQualityProcessor.switchQuality(owner, fromQuality, quality)
                    owner.quality = quality
                }
            }
        }
    }
}
