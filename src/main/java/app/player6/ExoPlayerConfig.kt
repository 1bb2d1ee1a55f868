/*
 * Carries the options ExoPlayerWrapper reads once while building its ExoPlayer; the three nullable
 * numeric values reach the builder only when set, otherwise the builder's own defaults stay.
 */
package app.player6

import app.player2.CombiningFunction

internal data class ExoPlayerConfig(
    val devicesThatRequireSurfaceWorkaround: List<String>,
    val shouldHandleAudioFocus: Boolean,
    val shouldHandleWhenAudioBecomingNoisy: Boolean,
    val forceReuseVideoCodecReasons: Set<String>,
    val releasePlayerTimeout: Double?,
    val detachSurfaceTimeout: Double?,
    val overrideCodecInfosPriority: CombiningFunction,
    val attemptVideoFreezeRecovery: Boolean,
    val parseSubtitlesDuringExtraction: Boolean,
    val minimumMediaPeriodHolderStartTimeDifferenceForDiscarding: Double? = null,
)
