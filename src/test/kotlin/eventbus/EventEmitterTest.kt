package eventbus

import android.os.Handler
import android.os.Looper
import app.timing.TimedEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.events.PlayerEvent

@RunWith(RobolectricTestRunner::class)
class EventEmitterTest {
    private class Play : PlayerEvent()
    private class Pause : PlayerEvent()
    private class Tick : TimedEvent()

    private val bus = EventEmitter(Handler(Looper.getMainLooper()))
    private val seen = mutableListOf<String>()

    @Test
    fun emittedEventReachesOnlyTheSubscribersOfItsClass() {
        bus.subscribe(Play::class) { seen += "play:${it::class.simpleName}" }
        bus.subscribe(Pause::class) { seen += "pause" }
        bus.emit(Play())
        assertEquals(listOf("play:Play"), seen)
    }

    @Test
    fun subscribeOnceRunsOnlyForTheFirstEvent() {
        bus.subscribeOnce(Play::class) { seen += "once" }
        bus.emit(Play())
        bus.emit(Play())
        assertEquals(listOf("once"), seen)
    }

    @Test
    fun unsubscribeAndRemoveAllStopDelivery() {
        val a: (PlayerEvent) -> Unit = { seen += "a" }
        val b: (PlayerEvent) -> Unit = { seen += "b" }
        bus.subscribe(Play::class, a)
        bus.subscribe(Play::class, b)
        bus.subscribe(Pause::class, b)
        bus.addSubscription(Pause::class, Subscription(false, b), external = true)
        bus.unsubscribe(Play::class, a)
        bus.emit(Play())
        assertEquals(listOf("b"), seen)
        bus.removeAllSubscriptions(b)
        bus.emit(Play())
        bus.emit(Pause())
        assertEquals(listOf("b"), seen)
    }

    @Test
    fun internalSubscribersRunBeforeExternalOnes() {
        bus.addSubscription(Play::class, Subscription(false) { seen += "external" }, external = true)
        bus.subscribe(Play::class) { seen += "internal" }
        bus.emit(Play())
        assertEquals(listOf("internal", "external"), seen)
    }

    @Test
    fun failingSubscriberDoesNotStopTheOthersAndIsRethrownOnTheMainThread() {
        bus.subscribe(Play::class) { throw IllegalStateException("boom") }
        bus.subscribe(Play::class) { seen += "second" }
        bus.emit(Play())
        assertEquals(listOf("second"), seen)
        val thrown = runCatching { shadowOf(Looper.getMainLooper()).idle() }.exceptionOrNull()
        assertEquals("boom", generateSequence(thrown) { it.cause }.last().message)
    }

    @Test
    fun timedEventsGoToClassSubscriptionsUntilRemoved() {
        val action: (TimedEvent) -> Unit = { seen += "tick" }
        bus.addClassSubscription(Tick::class, action)
        bus.dispatch(Tick())
        bus.removeClassSubscriptions(action)
        bus.dispatch(Tick())
        assertEquals(listOf("tick"), seen)
    }
}
