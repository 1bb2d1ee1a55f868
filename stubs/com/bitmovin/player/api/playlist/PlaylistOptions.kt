// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.playlist

/** Playlist behaviour. */
data class PlaylistOptions(val preloadAllSources: Boolean = false)
