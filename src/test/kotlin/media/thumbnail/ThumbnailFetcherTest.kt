/*
 * Checks that ThumbnailFetcher reads a thumbnail track from a plain path or a file URI into a
 * success result. Empty, missing or unsupported sources, and a cancelled scope, become a failure
 * carrying a ThumbnailLoadingFailed warning.
 */
package media.thumbnail

import androidx.test.core.app.ApplicationProvider
import com.bitmovin.player.api.deficiency.SourceErrorCode
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A thumbnail track is read from the network, the app's assets or a local file; every failure is a warning. */
@RunWith(RobolectricTestRunner::class)
class ThumbnailFetcherTest {
    /**
     * The loader context needs a LayoutHolder that is also a coroutine scope; this one has its own
     * Job and returns no error handler.
     */
    private val scopeHolder = object : viewmodel.LayoutHolder, CoroutineScope by CoroutineScope(Job()) {
        override fun getHandler(): dispatch.PlaybackError? = null
    }
    private val context = AssetLoaderContext(ApplicationProvider.getApplicationContext<android.app.Application>().assets, scopeHolder)

    /**
     * Each call builds a new fetcher and runs it on the given scope, which is a fresh one with a
     * live Job unless the test passes another.
     */
    private fun fetch(url: String, scope: CoroutineScope = CoroutineScope(Job())) =
        runBlocking { ThumbnailFetcher(url, context).fetch(scope) }

    private fun assertWarning(result: LoaderResult, message: String) {
        val warning = (result as ThumbnailLoaderFailure).warning
        assertEquals(SourceErrorCode.ThumbnailLoadingFailed, warning.code)
        assertEquals(message, warning.message)
    }

    @Test
    fun localFileIsReadWhole() {
        val file = File.createTempFile("thumbs", ".vtt").apply { writeText("WEBVTT\n\n00:00.000 --> 00:05.000\nsprite.jpg#xywh=0,0,160,90\n") }
        val result = fetch(file.path)
        assertArrayEquals(file.readBytes(), (result as ThumbnailLoaderSuccess).data)
    }

    @Test
    fun localFileUriIsReadWhole() {
        val file = File.createTempFile("thumbs", ".vtt").apply { writeText("WEBVTT\n") }
        val result = fetch("file://${file.path}")
        assertArrayEquals(file.readBytes(), (result as ThumbnailLoaderSuccess).data)
    }

    @Test
    fun emptyMissingOrUnknownSourcesFailWithALoadingWarning() {
        assertWarning(fetch(""), "Could not load thumbnail track")
        assertWarning(fetch(File(System.getProperty("java.io.tmpdir"), "no-such-track.vtt").path), "Could not load thumbnail track")
        // All three failures share one message, so the warning does not tell an empty URL from a
        // missing file or an ftp scheme.
        assertWarning(fetch("ftp://cdn.test/thumbs.vtt"), "Could not load thumbnail track")
    }

    @Test
    fun cancelledLoadIsReportedAsCancelled() {
        val file = File.createTempFile("thumbs", ".vtt").apply { writeText("WEBVTT\n") }
        // A scope whose Job is already cancelled gives the cancellation message instead of the
        // general loading one.
        val scope = CoroutineScope(Job().apply { cancel() })
        assertWarning(fetch(file.path, scope), "Thumbnails download has been cancelled")
    }
}
