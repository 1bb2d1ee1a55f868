/*
 * Player event carrying the library's cast payload while the player waits for a cast device.
 */
package player.events

import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.api.event.PlayerEvent

data class CastWaitingForDevice(val castPayload : CastPayload) : PlayerEvent()
