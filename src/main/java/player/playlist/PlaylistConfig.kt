/*
 * Pairs a list of playlist sources with a PlaylistOptions built by its default constructor.
 * Equality and hashing depend on both, and sources are compared with List equality, so the same
 * items in the same order match whatever the list type.
 */
package player.playlist

import com.bitmovin.player.api.playlist.PlaylistOptions

class PlaylistPlayerConfig(val sources: List<*>) {
    val options: PlaylistOptions = PlaylistOptions()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PlaylistPlayerConfig) {
            return false
        }
        if (sources != other.sources) {
            return false
        }
        if (options != other.options) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var hashCode = sources.hashCode()
        hashCode = 31 * hashCode + options.hashCode()
        return hashCode
    }

    /**
     * The printed name is PlaylistConfig, not the class name.
     */
    override fun toString(): String {
        return "PlaylistConfig(sources=" + sources + ", options=" + options + ")"
    }
}
