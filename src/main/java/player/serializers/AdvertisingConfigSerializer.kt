package player.serializers

import kotlinx.serialization.Serializable

/**
 * Helper class used to serialize the advertising config.
 */
@Serializable
private data class AdvertisingConfigSurrogate(
    val schedule: ScheduleSurrogate,
    val imaUiElements: List<UiElementSurrogate>?
)
