// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.core.state.playback

/** A time in one source. */
data class PlayheadPosition(val sourceId: String, val time: Double)

/** Who asked for a seek. */
enum class SeekType { Public, Internal }

/** What the playhead is doing. */
sealed class PlayheadMode {
    object Idle : PlayheadMode()
    data class Buffering(val time: Double) : PlayheadMode()
    data class Loaded(val from: PlayheadPosition, val to: PlayheadPosition, val seekType: SeekType) : PlayheadMode()
}
