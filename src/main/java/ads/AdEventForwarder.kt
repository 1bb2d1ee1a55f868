package ads

import tracks.TrackGroupTracker
import util.equalsNullSafe

internal class AdEventForwarder constructor(
    val owner: Any,
    val ownerType: Int,
) : E7.c_2 {

    override fun a(event: E7.a_2) {
        // Type 0 forwards to a ScheduledAdItem's listeners; any other value treats owner as a
        // TrackGroupTracker. A wrong owner for the type throws ClassCastException.
        when (ownerType) {
            0 -> {
                val it = event as E7.G_2
                owner as ScheduledAdItem
                for (l in owner.listeners) {
                    l.a(it)
                }
            }
            else -> {
                event as E7.a0_2
                owner as TrackGroupTracker
                val player = owner.player
                // The track group is read on the app thread, since player state is queried from
                // there.
                val newGroup = player.runOnAppThread { player.currentTrackGroupInfo }
                if (owner.getTracks(newGroup) != null && !owner.released) {
                    val newTrackGroup = owner.getTracks(newGroup)?.let { it.group }
                    // Format is reapplied only when the group actually changes, so repeated events
                    // with the same group cost nothing.
                    if (!equalsNullSafe(owner.currentGroup, newTrackGroup)) {
                        owner.currentGroup = newTrackGroup
                        owner.applyFormat(newTrackGroup)
                    }
                }
            }
        }
    }
}
