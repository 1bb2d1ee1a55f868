/*
 * Adapts an event callback into a no-argument click handler; every variant sends the same
 * CloseEvent.
 */
package app.download.compose

import app.download.event.CloseEvent
import app.download.screen.EventCallback

class ClickCallbackLambda(
    val onEvent: EventCallback,
    val variant: Int,
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> onEvent(CloseEvent)
            1 -> onEvent(CloseEvent)
            else -> onEvent(CloseEvent)
        }
    }
}
