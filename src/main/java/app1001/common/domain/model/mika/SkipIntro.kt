/*
 * Serializable pair of skip-intro timing values; a field missing from the input decodes as zero.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class SkipIntro(
    val displayInterval: Int = 0,
    val timeDelayToShow: Int = 0,
)
