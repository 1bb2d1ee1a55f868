/*
 * Surrogate holding an ad schedule and IMA UI elements; decoding requires the imaUiElements key
 * despite its null default.
 */
package player.serializers

import com.bitmovin.player.api.advertising.ima.ImaUiElement
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal data class AdvertisingConfigSurrogate(
    val schedule: ScheduleSurrogate,

    @Required
    val imaUiElements: List<ImaUiElement>? = null,
)
