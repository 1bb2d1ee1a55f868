/*
 * Serializable pair of skip-next countdown and delay values; a field missing from the input
 * decodes as zero.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class SkipNext(
    val countdownTimer: Int = 0,
    val timeDelayToShow: Int = 0,
)
