/*
 * Each time the subtitle or audio track list changes, asks the selector to select an audio and a
 * subtitle track from the latest lists, if one is available.
 */
package player.audio

import kotlinx.coroutines.flow.combine

internal class TrackSelectionRunner(private val manager: TrackSelectionManager) {
    suspend fun run() {
        with(manager) {
            // This vararg combine passes an array of latest values in argument order.
            // Destructuring therefore yields subtitle tracks first, then audio tracks.
            combine(
                store.sourceState.manifestSubtitleTracks.flow,
                store.sourceState.audioTracksBySource.flow,
            ) { tracks ->
                tracks.toList()
            }.collect { (subtitleTracks, audioTracks) ->
                trackSelector.selectAudioTrackIfAvailable(audioTracks)
                // Audio selection always runs before subtitle selection for each emission.
                trackSelector.selectSubtitleTrackIfAvailable(subtitleTracks)
            }
        }
    }
}
