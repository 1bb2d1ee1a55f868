/*
 * Holds the state of the one ad being played and turns ad source and ad player events into a
 * single AdPlaybackResult delivered through adCallback. AdScheduler sets currentAd, failed and
 * adCallback before loading a source and subscribing these handlers. The first terminal event
 * unregisters everything and clears currentAd, so later events for that ad are ignored.
 */
package ad.model

import ad.mapping.AdMapper
import ad.tracking.EventHub
import ad.AdModel
import app.lifecycle.Disposable
import player.events.ErrorEvent
import app.playback4.PlaybackSource
import app.player.actions.PlaybackStore
import app.player2.PlayerDelegate
import com.bitmovin.player.api.advertising.AdSourceType
import eventbus.AdContext
import player.events.AdFinished
import player.events.AdStarted
import player.events.LoadedEvent
import player.events.PlaybackFinishedEvent
import player.events.PlayingEvent

class AdSession(
    val playerBridge: PlayerDelegate,
    val adContext: AdContext,
    val store: PlaybackStore,
    val adEventConsumer: EventHub
) : Disposable {

    var currentAd: AdModel? = null
    var adSource: PlaybackSource? = null
    /**
     * Becomes true once the ad has started playing; onAdPlaybackError uses it to choose between
     * PlayedUntilError and FailedBeforePlayback.
     */
    var failed = false
    /**
     * Installed by AdScheduler for each ad; calling it resumes the suspended prepareAdSource.
     */
    var adCallback: (AdPlaybackResult) -> Unit = {}

    internal fun onAdSourceLoaded(event: LoadedEvent) {
        playerBridge.play()
    }

    internal fun onAdPlaybackError(errorEvent: ErrorEvent) {
        // Source and player both route errors here; the first call unregisters and clears
        // currentAd, so a second call returns early and the callback fires once.
        if (currentAd == null) {
            return
        }

        unregisterListeners()
        adCallback(if (failed) PlayedUntilError(errorEvent) else FailedBeforePlayback(errorEvent))
    }

    internal fun onPlaybackFinished(event: PlaybackFinishedEvent) {
        unregisterListeners()
        playerBridge.stop()

        val context = adContext
        val adHolder = context.adState?.adHolder
        if (adHolder != null) {
            context.eventEmitter.emit(AdFinished(adHolder.ad))
            context.clearAdState()
        }

        adCallback(WebUiHost)
    }

    internal fun onPlaying(event: PlayingEvent) {
        val ad = currentAd ?: return
        failed = true

        // Position is read from the playback store, while duration comes from the ad player.
        val position = store.getPlaybackState().playbackTime.state.value.toDouble()
        val duration = playerBridge.player.duration
        val skipOffset = ad.skipOffset()

        val context = adContext
        val state = context.adState ?: return

        if (state.adHolder != null) {
            context.clearAdState()
        }
        val listener = { event: Any -> context.onAdPlayerEvent(event) }
        val adPlayer = context.adPlayer
        // The listener is also kept in the holder, so ad player events are forwarded to the
        // context for this ad.
        adPlayer.listeners = adPlayer.listeners + listener
        context.adState = state.copy(adHolder = AdHolderCallback(ad, listener))

        val adItem = state.adItem

        // Use the first source to determine the ad source type
        val type: AdSourceType? = adItem.sources.firstOrNull()?.let { AdMapper.type(it) }

        // indexOf gives -1 for a buffet fallback ad that is not in the break's list, and an ad
        // without a skip offset reports its duration, e.g. 30.0, as the skip time.
        val event = AdStarted(
            type,
            ad.adId(),
            state.adBreak.ads.indexOf(ad),
            duration,
            position,
            adItem.position,
            skipOffset ?: duration,
            ad,
        )

        context.eventEmitter.emit(event)
    }

    override fun dispose() {
        unregisterListeners()
        playerBridge.stop()
    }

    fun unregisterListeners() {
        adSource?.unsubscribeEvent(::onAdSourceLoaded)
        adSource?.unsubscribeEvent(::onAdPlaybackError)
        playerBridge.unsubscribeEvent(::onPlaybackFinished)
        playerBridge.unsubscribeEvent(::onAdPlaybackError)
        playerBridge.unsubscribeEvent(::onPlaying)
        // Clearing currentAd makes pending handlers, skip, pause and play ignore this ad from here
        // on.
        currentAd = null
        adSource = null
    }
}
