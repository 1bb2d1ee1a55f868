// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.buffer

/** Buffer control of a player. */
interface BufferApi {
    /** Sets the forward buffer target, in seconds. */
    fun setTargetLevel(type: BufferType, value: Double)
}

/** Which buffer a setting applies to. */
enum class BufferType { ForwardDuration, BackwardDuration }
