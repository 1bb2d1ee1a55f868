/*
 * Turns analytics callbacks from the media player into player events. Dropped frames are added to
 * the owner's running count and then re-posted. Size changes are re-posted with a computed aspect
 * ratio.
 */
package app.playback4

import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime
import com.bitmovin.player.api.event.PlayerEvent.DroppedVideoFrames as DroppedVideoFramesEvent
import com.bitmovin.player.api.event.PlayerEvent.VideoSizeChanged as VideoSizeChangedEvent

internal class MetricsListener(private val owner: PlayerAdapter2): AnalyticsListener {
    override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrameCount: Int, elapsedMs: Long) {
        // Adds to the owner's total across callbacks, so the owner keeps a running count rather
        // than the latest batch.
        owner.droppedFrames += droppedFrameCount

        val event = DroppedVideoFramesEvent(
            count = droppedFrameCount,
            time = elapsedMs / 1000.0,
        )
        owner.eventEmitter.post(event)
    }

    override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {
        val noVideo = (videoSize == VideoSize.UNKNOWN)
        val videoWidth = videoSize.width
        val videoHeight = videoSize.height

        // An unknown size posts nothing. A zero height falls back to 1.0 to avoid dividing by
        // zero. Otherwise width times pixel ratio over height is used, so 1920x1080 with pixel
        // ratio 1.0 gives about 1.78.
        val aspectRatio = if (noVideo) {
            null
        } else if (videoHeight == 0) {
            1.0f
        } else {
            videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
        }

        if (aspectRatio != null) {
            val event = VideoSizeChangedEvent(videoWidth, videoHeight, aspectRatio)
            owner.eventEmitter.post(event)
        }
    }
}
