// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.core.state.player

/** Player volume, 0 to 100, and whether it is muted. */
data class Volume(val level: Int, val isMuted: Boolean = false)
