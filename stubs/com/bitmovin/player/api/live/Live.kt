// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.live

/** How the player's clock is synchronised with a time server. */
enum class LiveSynchronizationMethod { Ntp, HttpHead, HttpXsIso, HttpIso }

/** One time-server entry of [LiveConfig.synchronization]. */
data class SynchronizationConfigEntry(val source: String, val method: LiveSynchronizationMethod)

/** Playback-rate change used to catch up with or fall back to the target latency. */
data class LowLatencySynchronizationConfig(
    val playbackRate: Float,
    val playbackRateThreshold: Double = 0.5,
    val seekThreshold: Double = 5.0,
)

/** Target live latency and how it is kept. */
data class LowLatencyConfig(
    val targetLatency: Double = 5.0,
    val catchupConfig: LowLatencySynchronizationConfig = LowLatencySynchronizationConfig(1.2f),
    val fallbackConfig: LowLatencySynchronizationConfig = LowLatencySynchronizationConfig(0.95f),
)

/** Live settings of the player. */
data class LiveConfig(
    val lowLatencyConfig: LowLatencyConfig? = null,
    val synchronization: List<SynchronizationConfigEntry> = emptyList(),
    val liveEdgeOffset: Double = -1.0,
    val minTimeShiftBufferDepth: Double = -40.0,
    /** Target latency in seconds; negative: none set. */
    val targetLatency: Double = -1.0,
)
