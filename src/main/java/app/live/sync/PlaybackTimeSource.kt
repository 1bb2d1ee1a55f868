/*
 * Derives current playback time and live edge time, in seconds, for the active source from the
 * playback store's state. getCurrentTime follows the playhead mode: a pending load reports its
 * target time only when it targets the active source, buffering reports its stored time, and idle
 * adds ExoPlayer's position to the window start. getLiveEdgeTime uses the same start adjustment
 * for HLS and adds the live window's duration.
 */
package app.live.sync

import app.playback4.SourceProvider
import app.player6.ExoPlayerWrapper
import app.player.actions.PlaybackStore
import app.player.actions.SourcePlaybackState
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.state.playback.PlayheadMode

class PlaybackTimeSource(private val store: PlaybackStore,
                         private val sourceProvider: SourceProvider,
                         private val exoPlayer: ExoPlayerWrapper
) : PlaybackClock {

    override fun getCurrentTime(): Double {
        val source = sourceProvider.findActiveSource() ?: return 0.0
        val state = store.getPlaybackState()

        val time = when (val it: PlayheadMode = state.playheadMode.flow.value) {
            is PlayheadMode.Loaded -> {
                if (it.to.sourceId != source.id) 0.0 else it.to.time
            }
            is PlayheadMode.Buffering -> it.time
            is PlayheadMode.Idle -> {
                val windowInformation = store.getState(SourcePlaybackState::class, source.id)
                    .windowInformation.flow.value
                if (windowInformation != null) {
                    val exoPosition = exoPlayer.getCurrentPosition()
                    val sourceType = source.config.sourceType

                    val startTime = when {
                        // VOD windows and HLS streams subtract timelineOffset from the start:
                        // start 50000 ms, offset 10000 ms and position 5000 ms give 45.0.
                        windowInformation is VodWindowInformation -> windowInformation.startTime - windowInformation.timelineOffset
                        sourceType == SourceType.Hls -> windowInformation.startTime - windowInformation.timelineOffset
                        else -> windowInformation.startTime
                    }

                    (startTime + exoPosition) / 1000.0
                } else {
                    // Without window information the time falls back to 0.0, as it does with no
                    // active source.
                    null
                }
            }
        }
        return time ?: 0.0
    }

    override fun getLiveEdgeTime(): Double {
        val liveWindow = sourceProvider.findActiveSource()?.let { source ->
            val windowInformation = store.getState(SourcePlaybackState::class, source.id)
                .windowInformation.flow.value as? LiveWindowInformation
            // Only a live window counts; any other window type or none returns 0.0.
            windowInformation?.let { it to source.config.sourceType }
        } ?: return 0.0
        val (windowInformation, sourceType) = liveWindow

        val timelineOffset = when {
            sourceType == SourceType.Hls -> windowInformation.startTime - windowInformation.timelineOffset
            else -> windowInformation.startTime
        }

        // The live edge is the window's end: its start on getCurrentTime's timeline plus the
        // window's duration, so it moves as the window does.
        val now = (timelineOffset + windowInformation.duration) / 1000.0

        return now
    }

    override fun dispose() {
    }
}
