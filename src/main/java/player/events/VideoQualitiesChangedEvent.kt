/*
 * Records the video quality lists before and after a change as an event. Equality requires both
 * lists to hold equal qualities in the same order.
 */
package player.events

import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.event.Event

class VideoQualitiesChangedEvent(
    oldVideoQualities: List<VideoQuality>,
    newVideoQualities: List<VideoQuality>
) : Event() {
    val oldVideoQualities: List<VideoQuality> = oldVideoQualities
    val newVideoQualities: List<VideoQuality> = newVideoQualities

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoQualitiesChangedEvent) return false
        if (oldVideoQualities != other.oldVideoQualities) return false
        if (newVideoQualities != other.newVideoQualities) return false

        return true
    }

    override fun hashCode(): Int {
        // List hashes fold in each element in order, so reordering the same qualities usually
        // changes the result. Two empty lists give 31*1+1 = 32.
        var result = oldVideoQualities.hashCode()
        result = 31 * result + newVideoQualities.hashCode()
        return result
    }

    override fun toString(): String =
            "VideoQualitiesChanged(oldVideoQualities=$oldVideoQualities, newVideoQualities=$newVideoQualities)"
}
