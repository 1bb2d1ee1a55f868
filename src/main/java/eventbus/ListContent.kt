package eventbus

import app.timing.TimedEvent

/**
 * One action subscribed to a class of timed events.
 */
data class ListContent(val action: (TimedEvent) -> Unit)
