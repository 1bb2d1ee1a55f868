/*
 * Checks how resolveIntent rewrites a VIEW intent's link onto the production web host: staging
 * hosts are folded onto it, custom schemes are mapped onto it, and links to other hosts are
 * dropped.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinksTest {
    /**
     * resolveIntent returns null for a link it drops; otherwise this takes the data string of the
     * intent it returns.
     */
    private fun resolve(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link)).resolveIntent()?.dataString

    @Test
    fun stagingWebLinkIsFoldedOntoTheProductionHost() {
        // Only the host changes; the path and query string are kept.
        assertEquals("https://streaming.example/movie/42?src=push", resolve("https://stage.streaming.example/movie/42?src=push"))
    }

    @Test
    fun customSchemeHostBecomesTheFirstPathSegment() {
        assertEquals("https://streaming.example/show/7", resolve("streaming://show/7"))
        // For this scheme the host is the app's own domain, so only the path is kept.
        assertEquals("https://streaming.example/live", resolve("mediastreaming://app.streaming.example/live"))
        assertEquals("https://streaming.example/show/7", resolve("intent://show/7#Intent;scheme=streaming;end"))
    }

    @Test
    fun linkOfAnotherHostIsDropped() {
        // A host outside the app's domain gives no intent at all.
        assertNull(resolve("https://other.example/movie/42"))
    }
}
