/*
 * Forwards ad quartile callbacks to the event emitter as AdQuartile events, but only while
 * eventsEnabled is true. ProgressiveAdPlayer sets and clears that flag while holding this object's
 * monitor. Because onQuartile is @Synchronized on the same instance, a quartile cannot be posted
 * in the middle of the started or finished event sequence. The other callbacks take no action.
 */
package ads.progressive

import app.advertising.AdItemQuartile
import app.player2.PlayerDelegate
import ads.AdPlayerCallbacks
import com.bitmovin.player.api.source.SourceConfig
import eventbus.EventEmitter
import app.live.sync.TimedPlayerState
import player.events.AdQuartile

class AdEventForwarder(
    val player: PlayerDelegate,
    val eventEmitter: EventEmitter,
    val timeService: TimedPlayerState
) : AdPlayerCallbacks {
    /**
     * Stays false until ProgressiveAdPlayer.emitAdStarted sets it, and is reset by completeItem.
     * Writes to it happen under this object's monitor, so a quartile that arrives outside an
     * active ad is dropped.
     */
    var eventsEnabled: Boolean = false

    @Synchronized
    override fun onQuartile(quartile: AdItemQuartile) {
        if (!eventsEnabled) {
            return
        }
        eventEmitter.post(
            AdQuartile(
                quartile = quartile
                )
        )
    }

    override fun onSourceConfig(sourceConfig: SourceConfig) {
    }

    override fun onAdStarted() {
    }

    override fun onAdResumed() {
    }

    override fun onAdProgress(progress: Double) {
    }

    override fun onAdPaused() {
    }

    override fun onAdCompleted() {
    }

    override fun onAdSeeked(progress: Double) {
    }

    override fun onAdVolume(volume: Double) {
    }

    override fun onAdBuffered(progress: Double) {
    }

    override fun onAdPrefetch(progress: Double) {
    }
}
