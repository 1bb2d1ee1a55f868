package app.startup.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change on the main pass, forever, so nothing else handles it.
suspend fun AwaitPointerEventScope.consumeAllPointerEvents() {
    // Never returns normally; it ends only when the enclosing pointer input coroutine is
    // cancelled.
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        // Consumed changes are still delivered, but handlers that check consumption will ignore
        // them.
        event.changes.forEach { change -> change.consume() }
    }
}
