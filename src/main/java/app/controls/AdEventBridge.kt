/*
 * Links a Player2's ad events to callbacks on this bridge for as long as the bridge is alive. The
 * constructor registers three listeners on the player, for ad start, ad error and ad break
 * finished. Each listener is a PlayerCallbackAdapter that carries this bridge, a target name and a
 * descriptor. dispose removes listeners by building fresh adapters with the same receiver and
 * target names, so it should be called once, after construction, when the bridge is no longer
 * needed.
 */
package app.controls

import app.advertising.AdItem2
import app.analytics2.PlayerCallbackAdapter
import lifecycle.Disposable
import player.Player2
import player.events.AdBreakFinishedEvent
import player.events.AdError
import player.events.AdStarted

class AdEventBridge(val player: Player2) : Disposable {
    /**
     * The ad item exposed to other code, or null when no ad is held.
     */
    var currentAd: AdItem2? = null

    init {
        // The adapter binds this instance to the named callback, and the event class passed to
        // addListener decides which player events reach it.
        val onAdStarted = PlayerCallbackAdapter(1, this, AdEventBridge::class.java, "onAdStarted", "onAdStarted(Lcom/bitmovin/player/api/event/PlayerEvent\$AdStarted;)V", 0, 20)
        player.addListener(AdStarted::class, onAdStarted)
        val onAdError = PlayerCallbackAdapter(1, this, AdEventBridge::class.java, "onAdError", "onAdError(Lcom/bitmovin/player/api/event/PlayerEvent\$AdError;)V", 0, 21)
        player.addListener(AdError::class, onAdError)
        val onAdFinished = PlayerCallbackAdapter(1, this, AdEventBridge::class.java, "onAdFinished", "onAdFinished(Lcom/bitmovin/player/api/event/PlayerEvent\$AdFinished;)V", 0, 22)
        // The finished callback is subscribed to AdBreakFinishedEvent, which is the end of the
        // whole break.
        player.addListener(AdBreakFinishedEvent::class, onAdFinished)
    }

    /**
     * Removal passes only the adapter and not the event class, unlike registration.
     */
    override fun dispose() {
        val onAdStarted = PlayerCallbackAdapter(1, this, AdEventBridge::class.java, "onAdStarted", "onAdStarted(Lcom/bitmovin/player/api/event/PlayerEvent\$AdStarted;)V", 0, 23)
        player.removeListener(onAdStarted)
        val onAdError = PlayerCallbackAdapter(1, this, AdEventBridge::class.java, "onAdError", "onAdError(Lcom/bitmovin/player/api/event/PlayerEvent\$AdError;)V", 0, 24)
        player.removeListener(onAdError)
        val onAdFinished = PlayerCallbackAdapter(1, this, AdEventBridge::class.java, "onAdFinished", "onAdFinished(Lcom/bitmovin/player/api/event/PlayerEvent\$AdFinished;)V", 0, 25)
        player.removeListener(onAdFinished)
    }
}
