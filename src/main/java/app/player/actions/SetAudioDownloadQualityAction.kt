/*
 * An action that pairs a source id with an optional AudioQuality. equals, hashCode and toString
 * use both fields, so two actions with the same id and the same quality, or with the same id and
 * both qualities null, count as equal.
 */
package app.player.actions

import com.bitmovin.player.api.media.audio.quality.AudioQuality

class SetAudioDownloadQualityAction(override val sourceId: String, val downloadQuality: AudioQuality?) : SetVolumeAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SetAudioDownloadQualityAction) {
            return false
        }
        if (sourceId != other.sourceId) {
            return false
        }
        if (downloadQuality != other.downloadQuality) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = sourceId.hashCode() * 31
        // A null downloadQuality adds 0, leaving sourceId.hashCode() * 31.
        return result + (downloadQuality?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "SetAudioDownloadQuality(sourceId=" + sourceId + ", downloadQuality=" + downloadQuality + ")"
    }
}
