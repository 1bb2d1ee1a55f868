package player.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Written form of a VR viewing direction: pitch, roll and yaw in degrees, all required.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.ViewingDirectionSurrogate")
internal class DoubleTripleSurrogate(
    val pitch: Double,
    val roll: Double,
    val yaw: Double,
)
