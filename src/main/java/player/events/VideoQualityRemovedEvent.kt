/*
 * Announces one removed video quality as an event. It is compared, hashed and printed through that
 * quality alone, so removals of equal qualities are equal.
 */
package player.events

import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.event.Event

class VideoQualityRemovedEvent(
    videoQuality: VideoQuality
) : Event() {
    val videoQuality: VideoQuality = videoQuality

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoQualityRemovedEvent) return false
        if (videoQuality != other.videoQuality) return false

        return true
    }

    override fun hashCode(): Int {
        return videoQuality.hashCode()
    }

    override fun toString(): String = "VideoQualityRemoved(videoQuality=$videoQuality)"
}
