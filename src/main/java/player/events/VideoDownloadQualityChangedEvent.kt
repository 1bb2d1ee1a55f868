/*
 * Records a change of video download quality as an event. Either quality may be null, and both
 * sides must match, null to null, for two events to be equal.
 */
package player.events

import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.event.Event

class VideoDownloadQualityChangedEvent(
    oldVideoQuality: VideoQuality?,
    newVideoQuality: VideoQuality?
) : Event() {
    val oldVideoQuality: VideoQuality? = oldVideoQuality
    val newVideoQuality: VideoQuality? = newVideoQuality

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoDownloadQualityChangedEvent) return false
        if (oldVideoQuality != other.oldVideoQuality) return false
        if (newVideoQuality != other.newVideoQuality) return false

        return true
    }

    override fun hashCode(): Int {
        // A null quality adds 0, so a null old quality with a new hash of 7 gives 31*0+7 = 7, and
        // null on both sides hashes to 0.
        var result = oldVideoQuality?.hashCode() ?: 0
        result = 31 * result + (newVideoQuality?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "VideoDownloadQualityChanged(oldVideoQuality=$oldVideoQuality, newVideoQuality=$newVideoQuality)"
}
