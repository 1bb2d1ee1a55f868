package player.serializers

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal data class AdvertisingConfigSurrogate(
    val schedule: AdSchedule2,

    @Required
    val imaUiElements: List<ImaUiElement>? = null,
)
