/*
 * Tests awaitLicense against a FlowSource whose open() returns one MutableStateFlow of Phase,
 * driven by runTest's virtual clock. The first test sets the state to Provided and expects two
 * things: the waiter finishes with that phase, and getProvidedLicenseKey reports its key. The
 * second leaves the state at Identity and expects the Sentinel once sixty virtual seconds pass.
 */
package app.flow4

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The player's licence state: waiting for a key, and giving up after the time limit. */
class LicenseFlowTest {
    /**
     * Starts at Identity.INSTANCE, a phase the waiter does not take as an answer.
     */
    private val state = MutableStateFlow<Phase>(Identity.INSTANCE)
    private val source = object : FlowSource {
        override fun open(): StateFlow<*> = state
    }

    @Test
    fun waiterSkipsPhasesThatAreNoAnswerAndStopsAtTheProvidedKey() = runTest {
        val waiter = async { awaitLicense(source) }
        // runCurrent runs the async body up to its first suspension, so the waiter is already
        // collecting before the state changes.
        runCurrent()
        assertFalse(waiter.isCompleted)
        assertNull(source.getProvidedLicenseKey())

        state.value = Provided("licence-key")
        assertEquals(Provided("licence-key"), waiter.await())
        assertEquals("licence-key", source.getProvidedLicenseKey())
    }

    @Test
    fun withoutAnAnswerWithinSixtySecondsTheWaiterGetsTheSentinel() = runTest {
        val waiter = async { awaitLicense(source) }
        // At 59 virtual seconds the waiter is still suspended. The next 2 s take it past 60 s,
        // where it completes with the sentinel instead of a key.
        advanceTimeBy(59_000)
        assertFalse(waiter.isCompleted)
        advanceTimeBy(2_000)
        assertSame(Sentinel.INSTANCE, waiter.await())
    }
}
