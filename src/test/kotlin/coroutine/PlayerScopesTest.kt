package coroutine

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import playback.PlaybackInvoker

/** The player's scope tree, from the root that the player's component graph builds. */
@RunWith(RobolectricTestRunner::class)
class PlayerScopesTest {
    private val invoker = PlaybackInvoker()
    private val root = DispatchingScope("root_scope_provider", null, invoker, invoker.pool)

    @Test
    fun childScopesAreNamedAndRunOnTheMainThreadOfTheRoot() {
        val child = root.createNamedContext("SourceHandle")
        val unnamed = child.createNamedContext(null)
        var ranOn: Thread? = null
        unnamed.launch { ranOn = Thread.currentThread() }
        ShadowLooper.idleMainLooper()

        assertEquals("SourceHandle", child.coroutineContext[CoroutineName]?.name)
        assertEquals(invoker.pool.toString(), unnamed.coroutineContext[CoroutineName]?.name)
        assertEquals(android.os.Looper.getMainLooper().thread, ranOn)
        assertTrue(child.getHandler() === invoker)
    }

    @Test
    fun aFailingCoroutineLeavesItsSiblingsAndCancellingAParentCancelsItsChildren() {
        val player = root.createNamedContext("player")
        val source = player.createNamedContext("source")
        val sibling = player.createNamedContext("sibling")
        var siblingRan = false
        source.launch { throw IllegalStateException("decoder failed") }
        ShadowLooper.idleMainLooper()
        sibling.launch { siblingRan = true }
        ShadowLooper.idleMainLooper()

        assertTrue(siblingRan)
        assertTrue(player.isActive && source.isActive)

        player.cancel()
        assertFalse(source.coroutineContext.job.isActive)
        assertFalse(sibling.coroutineContext.job.isActive)
        assertTrue(root.isActive)
    }
}
