// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.buffer

/** Buffer limits of one media type, in seconds. */
data class BufferMediaTypeConfig(val forwardDuration: Double = 50.0)

/** Buffer settings of the player. */
data class BufferConfig(
    val audioAndVideo: BufferMediaTypeConfig = BufferMediaTypeConfig(),
    val restartThreshold: Double = 2.5,
    val startupThreshold: Double = 2.5,
)
