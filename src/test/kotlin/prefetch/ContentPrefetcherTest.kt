/*
 * Runs ContentPrefetcher.runPrefetch over one bottom-bar navigation page of two Hero containers
 * and reads which image URLs end up as keys in containerCache. Each run starts in the prefetcher's
 * own IO scope while the test thread idles the Robolectric main looper in 10 ms steps until the
 * job completes. The Mika configuration decides whether anything is fetched: the empty
 * configuration prefetches, and one with prefetch disabled loads nothing.
 */
package prefetch

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.Image
import app1001.common.domain.model.Movie
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.TopNavigationMenu
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.PrefetchConfig
import coil.ImageLoader
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash prefetch (MainViewModel's ConfigurationLoadCoroutine -> runPrefetch): navigation containers' images, per the Mika switch. */
@RunWith(RobolectricTestRunner::class)
class ContentPrefetcherTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    // The prefetcher reads nothing of the content repository on these paths.
    private val noRepository = (sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe)
        .allocateInstance(ContentRepository::class.java) as ContentRepository
    /**
     * Both coil dispatchers are IO so image work never waits on the main looper, which the test
     * advances only by hand.
     */
    private val loader = ImageLoader.Builder(context).dispatcher(Dispatchers.IO).interceptorDispatcher(Dispatchers.IO).build()
    /**
     * Each movie has one image whose URL is derived from its id, so equal ids give equal URLs.
     */
    private fun movie(id: String) = Movie(id, images = listOf(Image(url = "file:///none/$id.jpg")))
    private val appConfig = ApplicationConfiguration(
        topNavigationRoutes = listOf(
            TopNavigationMenu(
                page = Page(containerList = listOf(
                    Container("a", Container.Template.Hero(), items = listOf(movie("1"), movie("2"))),
                    Container("b", Container.Template.Hero(), items = listOf(movie("1"))),
                )),
                visibleInBottomBar = true,
            ),
        ),
    )

    /** Off the main thread (coil finishes requests there), idling the main looper until done. */
    private fun prefetch(mika: MikaConfigurationResponse): ContentPrefetcher {
        val prefetcher = ContentPrefetcher(CoroutineScope(Dispatchers.IO), Dispatchers.IO, noRepository)
        val run = prefetcher.scope.async { prefetcher.runPrefetch(context, loader, mika, appConfig, MutableStateFlow("en")) }
        while (!run.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // The job has already completed here; await only rethrows an exception the prefetch may
        // have ended with.
        runBlocking { run.await() }
        return prefetcher
    }

    @Test
    fun cachesEachNavigationImageOnce() {
        // Movie 1 appears in both containers, yet the cache holds just the two distinct URLs.
        assertEquals(setOf("file:///none/1.jpg", "file:///none/2.jpg"), prefetch(MikaConfigurationResponse.EMPTY).containerCache.keys)
    }

    @Test
    fun disabledPrefetchLoadsNothing() {
        val off = MikaConfigurationResponse.EMPTY.copy(prefetchConfig = PrefetchConfig(enable = false))
        assertEquals(emptySet<String>(), prefetch(off).containerCache.keys)
    }
}
