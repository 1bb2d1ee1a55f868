package eventbus

import com.bitmovin.player.api.event.Event

/**
 * An action subscribed to an event class; [removeAfterExecution] unsubscribes it after it has run once.
 */
data class Subscription(
    val removeAfterExecution: Boolean,
    val action: (Event) -> Unit
) {
    /**
     * Hashing combines action and flag, consistent with the generated equals on both fields.
     */
    override fun hashCode(): Int = action.hashCode() * 31 + removeAfterExecution.hashCode()

    override fun toString(): String = "Subscription(action=$action, removeAfterExecution=$removeAfterExecution)"
}
