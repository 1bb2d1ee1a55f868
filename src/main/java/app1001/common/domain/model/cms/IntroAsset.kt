package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

/**
 * Configuration for the custom intro: whether it is enabled, which files to
 * use, and whether the audio track is included.
 */
@Serializable
data class IntroAsset(
    val customIntroEnabled: Boolean = false,
    val includeAudio: Boolean = false,
    val introFileAndroid: String = "",
    val introAudioFileAndroid: String = "",
)
