/*
 * Turns player callbacks registered on the delegate into ad tracking events sent through the
 * emitter, using the ad held by the EventHub that contextProvider supplies. Each nested handler
 * serves one player event class, and most emit one event for the current ad and do nothing while
 * no ad is set. Time changes drive progress reporting, which emits an AdProgress and then an
 * AdQuartile for each threshold newly crossed. Per-quartile flags, the last reported time and the
 * start flag persist between callbacks.
 */
package ad.tracking

import ad.AdModel
import app.dispatch2.MetadataSupplier
import app.lifecycle.Disposable
import app.player2.PlayerDelegate
import app.player3.PlayerEventDispatcher
import app.render.DelegatingCallback
import player.events.EventPayload
import player.events.LoadedEvent
import player.events.PausedEvent
import player.events.PlaybackFinishedEvent
import player.events.PlayerErrorEvent
import player.events.PlayingEvent
import player.events.SourceErrorEvent
import player.events.TimeChangedEvent

class QuartileTracker(
    private val bus: PlayerDelegate,
    private val contextProvider: MetadataSupplier,
    private val clock: MetadataSupplier,
    @JvmField val emitter: PlayerEventDispatcher,
) : Disposable {

    private val startHandler = StartHandler(this)
    private val pauseHandler = PauseHandler(this)
    private val mutedHandler = MutedHandler(this)

    /**
     * Sent as previousTime in the next AdProgress; stays null until an update with an ad and a
     * positive duration has been reported.
     */
    private var lastProgress: Double? = null

    /**
     * Never reset, so only the first successful PlayingEvent per tracker emits AdStart.
     */
    private var hasStarted = false

    private val adPodHandler = AdPodHandler(this)
    private val dismissHandler = DismissHandler(this)
    private val fullscreenHandler = FullscreenHandler(this)
    private val skipHandler = SkipHandler(this)
    private val impressionHandler = ImpressionHandler(this)

    /**
     * Insertion order makes quartiles fire in rising order within one update, so a jump from 0 to
     * 100% emits First through Completed in sequence; true means reported and not yet re-armed.
     */
    private val quartileStates = linkedMapOf(
        Quartile.First to false,
        Quartile.Second to false,
        Quartile.Third to false,
        Quartile.Completed to false,
    )

    init {
        bus.addEventAction(PlayingEvent::class, startHandler)
        bus.addEventAction(PausedEvent::class, pauseHandler)
        bus.addEventAction(TimeChangedEvent::class, mutedHandler)
        bus.addEventAction(PlaybackFinishedEvent::class, adPodHandler)
        bus.addEventAction(EventPayload::class, impressionHandler)
        bus.addEventAction(PlayerErrorEvent::class, fullscreenHandler)
        bus.addEventAction(SourceErrorEvent::class, skipHandler)
        bus.addEventAction(LoadedEvent::class, dismissHandler)
    }

    private class StartHandler(
        private val owner: QuartileTracker,
    ) : DelegatingCallback<PlayingEvent> {

        override fun onDelegatedEvent(event: PlayingEvent) {
            // The flag is checked before the ad lookup and set only after emitting, so a
            // PlayingEvent arriving with no ad leaves it false for a later try.
            if (owner.hasStarted) return

            val ad = owner.getAd() ?: return

            owner.emitter(AdStart(ad))
            owner.hasStarted = true
        }
    }

    private class PauseHandler(
        private val owner: QuartileTracker,
    ) : DelegatingCallback<PausedEvent> {

        override fun onDelegatedEvent(event: PausedEvent) {
            val ad = owner.getAd() ?: return

            owner.emitter(AdPause(ad))
        }
    }

    private class MutedHandler(
        private val owner: QuartileTracker,
    ) : DelegatingCallback<TimeChangedEvent> {

        override fun onDelegatedEvent(event: TimeChangedEvent) {
            // Only currentTime is passed; the total duration is read from the player inside
            // onProgress.
            owner.onProgress(event.currentTime)
        }
    }

    private class DismissHandler(
        private val owner: QuartileTracker,
    ) : DelegatingCallback<LoadedEvent> {

        override fun onDelegatedEvent(event: LoadedEvent) {
            val ad = owner.getAd() ?: return

            owner.emitter(AdDismiss(ad))
        }
    }

    private class AdPodHandler(
        private val owner: QuartileTracker,
    ) : DelegatingCallback<PlaybackFinishedEvent> {

        override fun onDelegatedEvent(event: PlaybackFinishedEvent) {
            val ad = owner.getAd() ?: return

            owner.emitter(AdPodEnd(ad))
        }
    }

    private class ImpressionHandler(
        private val owner: QuartileTracker,
    ) : DelegatingCallback<EventPayload> {

        override fun onDelegatedEvent(event: EventPayload) {
            val ad = owner.getAd() ?: return

            owner.emitter(AdEngagementAudience(ad))
        }
    }

    private class FullscreenHandler(
        private val owner: QuartileTracker,
    ) : DelegatingCallback<PlayerErrorEvent> {

        override fun onDelegatedEvent(event: PlayerErrorEvent) {
            val ad = owner.getAd() ?: return

            owner.emitter(AdEngagementFullscreen(ad))
        }
    }

    private class SkipHandler(
        private val owner: QuartileTracker,
    ) : DelegatingCallback<SourceErrorEvent> {

        override fun onDelegatedEvent(event: SourceErrorEvent) {
            val ad = owner.getAd() ?: return

            owner.emitter(AdSkip(ad))
        }
    }

    /**
     * Looks the ad up afresh on each call rather than caching it; a null result makes every caller
     * return without emitting.
     */
    fun getAd(): AdModel? {
        return (contextProvider.value as EventHub).ad
    }

    private fun onProgress(duration: Double) {
        val ad = getAd() ?: return
        // A zero or negative duration returns before emitting or updating lastProgress, so no
        // percentage is computed from it.
        val totalTime = bus.player.duration.takeIf { it > 0 } ?: return

        val progressEvent = AdProgress(
            ad = ad,
            previousTime = lastProgress,
            currentTime = duration,
            totalTime = totalTime,
        )
        emitter(progressEvent)

        // Example: currentTime 15 with totalTime 30 gives 0.5, which reaches First and Second but
        // not Third.
        val percentage = duration / totalTime.toDouble()

        // A quartile is re-armed once playback falls back below its threshold.
        for (quartile in quartileStates.keys) {
            val threshold = when (quartile) {
                Quartile.First -> 0.25
                Quartile.Second -> 0.5
                Quartile.Third -> 0.75
                Quartile.Completed -> 1.0
            }

            // Exactly at the threshold counts as reached; Completed needs a ratio of at least 1.0.
            val reached = percentage >= threshold
            if (!reached) {
                quartileStates[quartile] = false
                continue
            }

            // True means it was already reported and playback has not dropped below since, so
            // nothing is repeated.
            val isReached = quartileStates[quartile]
            if (isReached == true) continue

            quartileStates[quartile] = true
            emitter(AdQuartile(ad, quartile))
        }

        // Saved last, so the next AdProgress carries this time as previousTime.
        lastProgress = duration
    }

    override fun dispose() {
        bus.runOnPlayer(startHandler)
        bus.runOnPlayer(pauseHandler)
        bus.runOnPlayer(mutedHandler)
        bus.runOnPlayer(adPodHandler)
        bus.runOnPlayer(impressionHandler)
        bus.runOnPlayer(fullscreenHandler)
        bus.runOnPlayer(skipHandler)
        bus.runOnPlayer(dismissHandler)
    }
}
