/*
 * Turns time-change events into ad progress: each event reports the current time to every
 * callback, then fires onQuartile once per quartile crossed. Callbacks, time and duration are read
 * through property references on each call, so updates made by their owner are seen.
 */
package app.player2

import ads.AdPlayerCallbacks
import app.advertising.AdQuartile
import com.bitmovin.player.api.event.Event
import player.events.PlayerEventListener
import player.events.TimeChangedEvent
import kotlin.reflect.KProperty0

internal class QuartileTracker(
    private val listeners: KProperty0<Set<AdPlayerCallbacks>>,
    private val currentTime: KProperty0<Double>,
    private val duration: KProperty0<Double>
) : PlayerEventListener {
    private val quartileStates = linkedMapOf<AdQuartile, Boolean>(
        Pair(AdQuartile.FirstQuartile, false),
        Pair(AdQuartile.MidPoint, false),
        Pair(AdQuartile.ThirdQuartile, false)
    )

    override fun onEvent(event: Event?) {
        trackProgress(event as TimeChangedEvent)
    }

    @Synchronized
    fun trackProgress(timeChangedEvent: TimeChangedEvent) {
        // Report the current playback time to the listeners
        for (listener in listeners.get()) {
            val time = currentTime.get()
            duration.get()
            listener.onProgress(time)
        }
        // A zero duration stops here, after progress has been reported, so no quartile is judged
        // against it.
        val totalDuration = duration.get().takeIf { it != 0.0 } ?: return
        for (quartile in quartileStates.keys) {
            // With a fraction of 0.5 and a duration of 60, times below 30 clear the flag, so
            // seeking back and crossing again fires onQuartile again.
            if (timeChangedEvent.time / totalDuration < quartile.fraction) {
                quartileStates[quartile] = false
                continue
            }
            if (quartileStates[quartile] != true) {
                quartileStates[quartile] = true
                for (listener in listeners.get()) {
                    listener.onQuartile(quartile)
                }
            }
        }
    }
}
