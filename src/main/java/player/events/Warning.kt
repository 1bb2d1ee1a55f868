/*
 * Player event pairing a player warning code, imported under the alias ErrorCategory2, with a
 * non-null message.
 */
package player.events

import com.bitmovin.player.api.deficiency.PlayerWarningCode as ErrorCategory2
import com.bitmovin.player.api.event.PlayerEvent

data class Warning(val code : ErrorCategory2, val message : String) : PlayerEvent()
