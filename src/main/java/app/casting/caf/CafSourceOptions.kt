package app.casting.caf

import kotlinx.serialization.Serializable
import player.serializers.CafSourceOptionsSerializer

/**
 * Source options sent to the cast receiver: whether segment and manifest requests carry
 * credentials (cookies, auth headers).
 */
@Serializable(with = CafSourceOptionsSerializer::class)
data class CafSourceOptions(
    val withCredentials: Boolean,
    val manifestWithCredentials: Boolean,
)
