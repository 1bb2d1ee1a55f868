/*
 * Records a change from one video quality to another as an event. Unlike
 * VideoDownloadQualityChangedEvent, neither side may be null, and equality needs both sides to
 * match.
 */
package player.events

import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.event.Event

class VideoQualityChangedEvent(
    oldVideoQuality: VideoQuality,
    newVideoQuality: VideoQuality
) : Event() {
    val oldVideoQuality: VideoQuality = oldVideoQuality
    val newVideoQuality: VideoQuality = newVideoQuality

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoQualityChangedEvent) return false
        if (oldVideoQuality != other.oldVideoQuality) return false
        if (newVideoQuality != other.newVideoQuality) return false

        return true
    }

    override fun hashCode(): Int {
        // An old hash of 3 and a new hash of 5 give 31*3+5 = 98, while the swapped pair gives 158,
        // so direction matters.
        var result = oldVideoQuality.hashCode()
        result = 31 * result + newVideoQuality.hashCode()
        return result
    }

    override fun toString(): String =
            "VideoQualityChanged(oldVideoQuality=$oldVideoQuality, newVideoQuality=$newVideoQuality)"
}
