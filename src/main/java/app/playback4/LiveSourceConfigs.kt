/*
 * Builds the live configuration for a source. A config given for the source is returned unchanged.
 * Only when it is null is one derived from the player-wide live config, using fixed rate-only
 * defaults for catch-up and fallback when no low-latency settings supply them.
 */
package app.playback4

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig

object LiveSourceConfigs {

    fun resolveSourceLiveConfig(
        sourceLiveConfig: SourceLiveConfig?,
        liveConfig: LiveConfig,
    ): SourceLiveConfig = sourceLiveConfig ?: run {
        val lowLatencyConfig: LowLatencyConfig? = liveConfig.lowLatencyConfig
        // The low-latency target wins. Otherwise a negative player target such as -1.0 gives null,
        // while 0.0 or more is kept.
        val targetLatency0: Double? = when {
            lowLatencyConfig != null -> lowLatencyConfig.targetLatency
            liveConfig.targetLatency >= 0 -> liveConfig.targetLatency
            else -> null
        }
        // Copies only seekThreshold and playbackRate from the low-latency settings; without them
        // the 1.2 catch-up default is used, and the fallback below works the same way.
        val catchupConfig0: TargetSynchronizationConfig = lowLatencyConfig
            ?.catchupConfig
            ?.let {
                TargetSynchronizationConfig(
                    seekThreshold = it.seekThreshold,
                    playbackRate = it.playbackRate,
                )
            }
            ?: catchUpSyncConfig
        val fallbackConfig0: TargetSynchronizationConfig = lowLatencyConfig
            ?.fallbackConfig
            ?.let {
                TargetSynchronizationConfig(
                    seekThreshold = it.seekThreshold,
                    playbackRate = it.playbackRate,
                )
            }
            ?: slowDownSyncConfig
        SourceLiveConfig(
            targetLatency = targetLatency0,
            catchupConfig = catchupConfig0,
            fallbackConfig = fallbackConfig0,
            minTimeShiftBufferDepth = liveConfig.minTimeShiftBufferDepth,
        )
    }

    /**
     * With an infinite seekThreshold no finite gap reaches it, so the defaults differ only in
     * rate: 1.2 to catch up and 0.95 to fall back.
     */
    val catchUpSyncConfig: TargetSynchronizationConfig = TargetSynchronizationConfig(
        seekThreshold = Double.POSITIVE_INFINITY,
        playbackRate = 1.2f,
    )

    val slowDownSyncConfig: TargetSynchronizationConfig = TargetSynchronizationConfig(
        seekThreshold = Double.POSITIVE_INFINITY,
        playbackRate = 0.95f,
    )
}
