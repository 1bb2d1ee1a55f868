/*
 * Turns a source warning code into a WarningEvent. The message text comes from the factory's
 * message provider, and the event is posted on the player event bus.
 */
package deficiencies

import com.bitmovin.player.api.deficiency.SourceWarningCode as SourceErrorCode
import eventbus.PlayerEventBus
import player.events.WarningEvent

internal class DeficiencyEventPublisher(
    private val deficiencyFactory: DeficiencyFactory,
    val eventEmitter: PlayerEventBus
) {
    /**
     * The fallback strings are passed on as format replacements for the code's message.
     */
    fun emit(errorCode: SourceErrorCode, vararg fallbackMessage: String) {
        val message =
            deficiencyFactory.deficiencyMessageProvider.resolveMessage(errorCode, *fallbackMessage)
        eventEmitter.post(WarningEvent(errorCode, message))
    }
}
