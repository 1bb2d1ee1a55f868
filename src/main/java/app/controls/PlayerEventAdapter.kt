/*
 * Adapts one player event callback to a SessionPlaceholder, choosing its behaviour by the
 * eventKind fixed at construction.
 */
package app.controls

import android.view.View
import player.events.AudioEvent
import player.events.Event
import player.events.PlayerStateChangedEvent
import player.events.SourceLoadedEvent

class PlayerEventAdapter(
    private val placeholder: SessionPlaceholder,
    private val eventKind: Int
) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        // Kind 0 cancels loadJob and hides the placeholder view on any Event, and kind 1 does the
        // same only when a player exists and is not ready. Kind 2 and every other value reapply
        // the source config carried by the event. keepVisible blocks both hide paths, and each
        // cast throws ClassCastException for a mismatched event.
        when (eventKind) {
            0 -> {
                it as Event

                val placeholder = placeholder

                if (!placeholder.keepVisible) {
                    placeholder.loadJob?.cancel(null)
                    placeholder.view.setVisibility(View.INVISIBLE)
                }
            }
            1 -> {
                it as PlayerStateChangedEvent

                val placeholder = placeholder
                val player = placeholder.player
                if (player != null && !player.isReady && !placeholder.keepVisible) {
                    placeholder.loadJob?.cancel(null)
                    placeholder.view.setVisibility(View.INVISIBLE)
                }
            }
            2 -> {
                val event = it as SourceLoadedEvent

                placeholder.applySourceConfig(event.source.config)
            }
            else -> {
                val event = it as AudioEvent

                placeholder.applySourceConfig(event.source.config)
            }
        }
    }
}
