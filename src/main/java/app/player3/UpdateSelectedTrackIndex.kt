/*
 * A player state change that names new selected audio, quality or subtitle track indices. Each
 * index defaults to null, so a caller can set just one.
 */
package app.player3

class UpdateSelectedTrackIndex(
    val audioIndex: Int? = null,
    val qualityIndex: Int? = null,
    val subtitleIndex: Int? = null
) : PlayerStateChange {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UpdateSelectedTrackIndex) {
            return false
        }
        return audioIndex == other.audioIndex && qualityIndex == other.qualityIndex && subtitleIndex == other.subtitleIndex
    }

    // The trailing factor and "type=null" account for a track type that is always null
    override fun hashCode(): Int {
        // Folds the three hashes with a factor of 31, counting null as 0. Audio 1, quality null
        // and subtitle 2 give (961 + 2) * 31 = 29853.
        val iHashCode = (audioIndex?.hashCode() ?: 0) * 31
        val iHashCode2 = (iHashCode + (qualityIndex?.hashCode() ?: 0)) * 31
        return (iHashCode2 + (subtitleIndex?.hashCode() ?: 0)) * 31
    }

    override fun toString(): String {
        return "UpdateSelectedTrackIndex(audioIndex=" + audioIndex + ", qualityIndex=" + qualityIndex +
            ", subtitleIndex=" + subtitleIndex + ", type=null)"
    }
}
