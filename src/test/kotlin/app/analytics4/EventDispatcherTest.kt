/*
 * Drives EventDispatcher with two FakeTrackers, one enabled and one disabled, plus the shared
 * property platform=android. Construction starts only the enabled tracker, yet events reach both
 * trackers. An empty name is rejected before anything is tracked. In a built event, the first
 * value put for a key stays, and shared properties override the event's own. An event carrying an
 * exception goes to trackError instead of trackEvent and is logged to Timber once.
 */
package app.analytics4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import timber.log.Timber
import tracking.LogLevel
import tracking.Phase

class EventDispatcherTest {
    /**
     * Records every call it receives; isEnabled returns the fixed value given at construction.
     */
    private class FakeTracker(private val enabled: Boolean) : Phase {
        var started = 0
        val events = mutableListOf<TrackerEvent>()
        val errors = mutableListOf<TrackerEvent>()
        override fun start() { started++ }
        override fun setLogLevel(level: LogLevel) = Unit
        override fun isEnabled() = enabled
        override fun trackEvent(event: TrackerEvent) { events += event }
        override fun trackError(event: TrackerEvent) { errors += event }
        override fun setUserId(userId: String) = Unit
        override fun setUserProperty(key: String, value: String) = Unit
    }

    private val on = FakeTracker(enabled = true)
    private val off = FakeTracker(enabled = false)
    private val dispatcher = EventDispatcher(arrayListOf(on, off), mapOf("platform" to "android"))

    @Test
    fun namedEventGoesToEveryTrackerWithTheSharedProperties() {
        // The constructor has already started the enabled tracker once and has never started the
        // disabled one.
        assertEquals(1 to 0, on.started to off.started)
        dispatcher.trackEvent("app_open")
        val expected = TrackerEvent("app_open", mapOf("platform" to "android"))
        assertEquals(listOf(expected), on.events)
        // The disabled tracker still receives the event, so being enabled decides only whether the
        // tracker is started.
        assertEquals(listOf(expected), off.events)
    }

    @Test
    fun eventWithoutANameIsRejected() {
        assertThrows(IllegalArgumentException::class.java) { dispatcher.trackEvent("") }
        // A builder that never sets a name is rejected the same way, and neither rejected event
        // reaches a tracker.
        assertThrows(IllegalArgumentException::class.java) { dispatcher.track { } }
        assertEquals(emptyList<TrackerEvent>(), on.events)
    }

    @Test
    fun builtEventMergesItsPropertiesWithSharedOnesWinning() {
        dispatcher.track {
            it.name = "play"
            it.putProperty("id", "42")
            // The second put for id is ignored, so 42 is the value that stays.
            it.putProperty("id", "43")
            // platform=tv loses to the shared platform=android.
            it.putAllProperties(mapOf("platform" to "tv"))
        }
        assertEquals(mapOf("id" to "42", "platform" to "android"), on.events.single().properties)
    }

    @Test
    fun eventCarryingAnExceptionIsTrackedAsAnError() {
        dispatcher.track {
            it.name = "playback_error"
            it.exception = IllegalStateException("drm")
        }
        assertEquals(listOf("playback_error"), on.errors.map { it.name })
        // The error event never reaches trackEvent.
        assertEquals(emptyList<TrackerEvent>(), on.events)
    }

    @Test
    fun anExceptionIsReportedOnceWhateverTheTrackers() {
        val reported = mutableListOf<Throwable?>()
        // The tree collects each logged throwable. It is uprooted in finally so it cannot catch
        // logs from later tests.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { reported += t }
        })
        val drm = IllegalStateException("drm")
        try {
            dispatcher.track { it.name = "playback_error"; it.exception = drm }
        } finally {
            Timber.uprootAll()
        }
        // Two trackers are wired, but only one log carries the exception.
        assertEquals(listOf<Throwable?>(drm), reported)
    }
}
