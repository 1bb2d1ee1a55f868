/*
 * Forwards each frame-about-to-render callback as a VideoFrameEvent, posted through the
 * controller's event emitter. The event carries only the presentation time in microseconds and the
 * release time in nanoseconds.
 */
package app.playback4

import android.media.MediaFormat
import androidx.media3.common.Format
import androidx.media3.exoplayer.video.VideoFrameMetadataListener
import player.events.VideoFrameEvent

internal class VideoFrameListener(private val source: PlaybackController) : VideoFrameMetadataListener {
    override fun onVideoFrameAboutToBeRendered(presentationTimeUs: Long, releaseTimeNs: Long, format: Format, mediaFormat: MediaFormat?) {
        val event = VideoFrameEvent(
            presentationTimeUs = presentationTimeUs,
            releaseTimeNs = releaseTimeNs,
        )

        source.eventEmitter.post(event)
    }
}
