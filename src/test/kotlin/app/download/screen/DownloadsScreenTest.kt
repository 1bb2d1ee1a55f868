/*
 * Two tests that bypass the app's start. The first composes DownloadsScreen inside ContentTabBar
 * in a bare activity and counts how often the view callback fires. The second puts a
 * DownloadManager with a controllable Downloader in place of BitmovinDownloadService's static
 * manager, adds a download for m1, and uses four latches to hold the download until its progress
 * has been reported. It then checks that the progress reaching downloadItems is 50.
 */
package app.download.screen

import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.Downloader
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.download.DownloadContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.theme2.ContentTabBar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** In the app theme, as the start composes it, the "downloads" route's screen reports the view once and shows the section's header, with no back button (a top-level section). */
@RunWith(RobolectricTestRunner::class)
class DownloadsScreenTest {
    /**
     * An empty compose rule owns no activity; each test sets its content on an activity it builds
     * itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun reportsTheViewAndShowsTheHeader() {
        var views = 0
        // The first lambda is the view callback, and each call adds one to views.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { ContentTabBar { DownloadsScreen({ views++ }, {}) } }
        compose.onNodeWithText("Downloads").assertIsDisplayed()
        // No node is tagged as the back button, so the screen has no back button.
        assertEquals(0, compose.onAllNodesWithTag("details_back_button").fetchSemanticsNodes().size)
        // Exactly one view report after the first composition.
        assertEquals(1, views)
    }

    /** A running download's bytes reach the list's progress, with no change of its state. */
    @Test
    fun progressOfARunningDownloadReachesTheList() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // started marks that the downloader is running, go lets it report progress, reported marks
        // that the report is done, and release lets download() return (cancel also counts it
        // down).
        val go = CountDownLatch(1); val started = CountDownLatch(1); val reported = CountDownLatch(1); val release = CountDownLatch(1)
        // Requirements(0) sets no conditions, so the download can run without network or charging
        // checks.
        val manager = DownloadManager(context, DefaultDownloadIndex(StandaloneDatabaseProvider(context))) { object : Downloader {
            override fun download(progressListener: Downloader.ProgressListener?) { started.countDown(); go.await(); progressListener?.onProgress(100, 50, 50f); reported.countDown(); release.await() }
            override fun cancel() = release.countDown()
            override fun remove() = Unit
        } }.apply { requirements = Requirements(0) }
        // The service's own downloader reports each download whole at once, so a slower one stands in as the process's manager.
        BitmovinDownloadService::class.java.getDeclaredField("manager").apply { isAccessible = true }.set(null, manager)
        val progress = mutableListOf<Float>()
        // Collects the item map on the main thread and records m1's progress on each emission.
        val job = CoroutineScope(Dispatchers.Main).launch { context.downloadItems().collect { items -> items["m1"]?.let { progress += it.progress } } }
        // The request's data is the item's DownloadContent encoded as JSON.
        manager.addDownload(DownloadRequest.Builder("m1", Uri.parse("https://example.com/m1.m3u8"))
            .setData(Json.encodeToString(DownloadContent("m1", "Movie", "", "", duration = 60)).toByteArray()).build())
        // resumeDownloads lifts any pause, so the queued download can start.
        manager.resumeDownloads()
        // Runs the main looper's tasks, then waits 10 ms for the downloader to start, for up to
        // 500 rounds (about 5 s of waiting).
        for (i in 1..500) { shadowOf(Looper.getMainLooper()).idle(); if (started.await(10, TimeUnit.MILLISECONDS)) break }
        shadowOf(Looper.getMainLooper()).idle()
        // Lets the downloader report 50% and waits up to 5 s for that call to finish.
        go.countDown(); reported.await(5, TimeUnit.SECONDS)
        // Advances the main looper by two seconds so timed work can carry the reported bytes into
        // the collected flow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Stops collecting, then releases the downloader thread so download() can return.
        job.cancel(); release.countDown()
        // The last progress seen matches the 50f reported, even though the download's state never
        // changed.
        assertEquals(50f, progress.last())
    }
}
