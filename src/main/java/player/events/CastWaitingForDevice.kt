package player.events

import player.cast.CastPayload

/**
 * The cast payload is required, and it is the only field.
 */
data class CastWaitingForDevice(val castPayload : CastPayload) : PlayerEvent3()
