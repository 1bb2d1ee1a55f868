/*
 * Builds the main activity, gets its MainViewModel through ViewModelProvider, and keeps a
 * reference to the prefetcher's containerCache. Once Settings is shown and the cache holds
 * entries, the test opens Settings and taps Clear cache. It then checks that the same cache object
 * is empty.
 */
package app.settings

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: the images the start prefetched for the menus' pages are dropped by the settings tab's "Clear cache". */
class ClearCacheStartTest : BackendAppTest() {
    @Test
    fun clearCacheDropsThePrefetchedImages() {
        pointAppAtBackend()
        val viewModel = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get())[MainViewModel::class.java]
        val prefetched = viewModel.contentPrefetcher.containerCache
        compose.waitUntil(60_000) { shown("Settings") && prefetched.isNotEmpty() }
        compose.onAllNodesWithText("Settings").onFirst().performClick()
        compose.waitUntil(30_000) { shown("Clear cache") }
        compose.onNodeWithText("Clear cache").performClick()
        // Nothing is awaited between the click and this check.
        assertTrue(prefetched.isEmpty())
    }
}
