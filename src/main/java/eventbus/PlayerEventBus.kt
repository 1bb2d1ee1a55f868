package eventbus

import player.events.AudioEvent
import player.events.EventBus
import player.events.PlayerEvent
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
    fun onAudioEvent(audioEvent: PlayerEvent) {
        // The cast throws if the event is not an AudioEvent, before anything is posted.
        post(audioEvent as AudioEvent)

        // Forwarding happens only while a player is set and reports loading; a null player skips
        // it.
        if (player?.isActive != true) return
        playerEventEmitter.post(audioEvent)
    }
}
