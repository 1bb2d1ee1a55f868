/*
 * Reacts to track-group events by reading the player's current group on its app thread. When the
 * tracker has tracks for that group and is not released, it adopts and formats the group.
 */
package ads

import tracks.TrackGroupTracker
import util.equalsNullSafe

/** The track-group branch moved unchanged out of the R8-merged AdEventForwarder. */
internal class TrackGroupEventForwarder(val owner: Any) : E7.c_2 {

    override fun a(event: E7.a_2) {
                event as E7.a0_2
                owner as TrackGroupTracker
                val player = owner.player
                val newGroup = player.runOnAppThread { player.currentTrackGroupInfo }
                if (owner.getTracks(newGroup) != null && !owner.released) {
                    val newTrackGroup = owner.getTracks(newGroup)?.let { it.group }
                    // A group equal to the current one is skipped, so the format is applied only
                    // on a change.
                    if (!equalsNullSafe(owner.currentGroup, newTrackGroup)) {
                        owner.currentGroup = newTrackGroup
                        owner.applyFormat(newTrackGroup)
                    }
                }
    }
}
