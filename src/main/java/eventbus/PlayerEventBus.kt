package eventbus

import com.bitmovin.player.api.event.SourceEvent
import player.events.EventBus
import com.bitmovin.player.api.event.Event
import android.os.Handler
import com.bitmovin.player.api.source.Source

internal class PlayerEventBus(
    handler: Handler
) : EventEmitter(handler), EventBus {

    lateinit var playerEventEmitter: EventEmitter

    var player: Source? = null

    /**
     * Posts the event on this bus and forwards it to the player event emitter when the player reports loading.
     */
    fun onAudioEvent(audioEvent: Event) {
        // The cast throws if the event is not a SourceEvent, before anything is posted.
        post(audioEvent as SourceEvent)

        // Forwarding happens only while a player is set and reports loading; a null player skips
        // it.
        if (player?.isActive != true) return
        playerEventEmitter.post(audioEvent)
    }
}
