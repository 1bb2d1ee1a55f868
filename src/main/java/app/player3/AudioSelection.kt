/*
 * Holds the audio track selection UI state: two track lists, a selected index and two visibility
 * flags, compared by value across all five fields.
 */
package app.player3

/**
 * bitmovinTracks defaults to the same list passed as tracks, and index defaults to -1.
 */
class AudioSelection(
    val tracks: List<Any> = emptyList(),
    val bitmovinTracks: List<Any> = tracks,
    val index: Int = -1,
    val showButton: Boolean = false,
    val showDialog: Boolean = false,
) : UiActionList() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioSelection) return false
        if (tracks != other.tracks) return false
        if (bitmovinTracks != other.bitmovinTracks) return false
        if (index != other.index) return false
        if (showButton != other.showButton) return false
        if (showDialog != other.showDialog) return false
        return true
    }

    /**
     * Combines the fields in declaration order with multiplier 31, so instances that equals treats
     * as equal hash the same.
     */
    override fun hashCode(): Int {
        var result = tracks.hashCode()
        result = 31 * result + bitmovinTracks.hashCode()
        result = 31 * result + index
        result = 31 * result + showButton.hashCode()
        result = 31 * result + showDialog.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioSelection(tracks=$tracks, bitmovinTracks=$bitmovinTracks, index=$index, showButton=$showButton, showDialog=$showDialog)"
    }
}
