/*
 * Holds two serializable flags, both false when their keys are missing.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class CustomIntro(
    val customIntroEnabled: Boolean = false,
    val includeAudio: Boolean = false
)
