/*
 * Announces one added video quality as an event. That quality alone decides equality, hash and the
 * printed form, so events for equal qualities are equal.
 */
package player.events

import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.event.Event

class VideoQualityAddedEvent(
    videoQuality: VideoQuality
) : Event() {
    val videoQuality: VideoQuality = videoQuality

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoQualityAddedEvent) return false
        if (videoQuality != other.videoQuality) return false

        return true
    }

    override fun hashCode(): Int {
        return videoQuality.hashCode()
    }

    override fun toString(): String = "VideoQualityAdded(videoQuality=$videoQuality)"
}
