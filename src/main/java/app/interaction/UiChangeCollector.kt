/*
 * Reads UI change signals from the detector and counts recent signals that fall within 5 units of
 * the same spot inside the time window. The fourth such signal starts a check 100 ms later. If
 * that check finds nothing was collected, it shows the rage-click marker, logs the event and
 * tracks the metric. Only the most recent check stays pending, because each new one cancels the
 * previous one.
 */
package app.interaction

import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class UiChangeCollector(private val detector: DeadClickDetector) {
    suspend operator fun invoke() {
        detector.logger.log("Starting UI change signal collection for dead click detection")
        // collectLatest cancels an unfinished block when a new signal arrives, but the check runs
        // in its own scope, so only the explicit cancel below stops it.
        detector.signals.uiChanges.collectLatest { sw ->
            val (x, y) = sw.x to sw.y
            val now = sw.timeStamp
            val windowStart = now - detector.windowMs
            val window = detector.rageClicks

            // Signals older than the window are dropped.
            window.entries.removeAll { it.value.timeStamp < windowStart }
            val lastOfSameLocation = window.entries.filter { entry ->
                abs(entry.value.x - x) <= 5f && abs(entry.value.y - y) <= 5f
            }.maxByOrNull { it.value.timeStamp }
            // A miss, or a match older than the window, restarts the count at 0; otherwise every
            // recorded signal near this location is counted.
            val count = if ((lastOfSameLocation?.value?.timeStamp ?: -1) < windowStart) {
                0
            } else {
                // Example: three earlier entries within 5 units on both axes give a count of 3, so
                // this signal makes 4 and triggers the check.
                window.values.count { abs(it.x - x) <= 5f && abs(it.y - y) <= 5f }
            }

            // The map is keyed by timestamp, so a later signal with the same timestamp replaces
            // the earlier entry.
            detector.rageClicks[now] = sw
            if (count + 1 >= 4) {
                // Cancelling the earlier check means only the newest burst reaches the didCollect
                // test.
                detector.job?.cancel()
                detector.job = CoroutineScope(Dispatchers.Main).launch {
                    delay(100L)
                    // Suspends until the detector's didCollect result is ready; only a false
                    // result leads to the marker and the metric.
                    val didCollect = detector.signals.didCollect.await()
                    if (!didCollect) {
                        sw.showRageClick()
                        detector.logger.log("Dead click detected.")
                        detector.trackDeadClickMetric.track()
                    }
                }
            }
        }
    }
}
