/*
 * Calls resolveStreamUrl with a stubbed fetch that returns a fixed Result, covering each way the
 * step can end. A non-blank server URL becomes a new config carrying the default type passed in
 * (Hls). A blank URL, a failed fetch, or an empty source URL yields the very default config object
 * when one is given. Without a default, the fetch's own error is returned as is, an empty source
 * URL fails with IllegalStateException, and a CancellationException is passed through even when a
 * default exists.
 */
package app.player3

import app1001.common.domain.model.StreamUrlResponse
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The stream-url step of starting a channel: which source config playback gets, or which error. */
class ResolveStreamUrlTest {
    private val fallback = SourceConfig(url = "https://cdn.example/fallback.mpd", type = SourceType.Dash)

    /**
     * The lambda always answers with answer, so each case is decided by the given Result alone.
     */
    private fun resolve(sourceUrl: String, default: SourceConfig?, answer: Result<StreamUrlResponse>) =
        runBlocking { resolveStreamUrl(sourceUrl, default, SourceType.Hls) { answer } }

    @Test
    fun streamUrlFromTheServerWinsWithTheDefaultType() {
        val config = resolve("channels/7", fallback, Result.success(StreamUrlResponse("https://cdn.example/live.m3u8")))
            .getOrThrow()
        assertEquals("https://cdn.example/live.m3u8", config.url)
        assertEquals(SourceType.Hls, config.type)
    }

    @Test
    fun blankAnswerOrFailureFallsBackToTheDefaultConfig() {
        assertSame(fallback, resolve("channels/7", fallback, Result.success(StreamUrlResponse("  "))).getOrThrow())
        assertSame(fallback, resolve("channels/7", fallback, Result.failure(IOException("offline"))).getOrThrow())
        assertSame(fallback, resolve("", fallback, Result.failure(IOException("never asked"))).getOrThrow())
    }

    @Test
    fun withoutDefaultTheErrorIsKeptAndCancellationIsNeverReplaced() {
        val offline = IOException("offline")
        assertSame(offline, resolve("channels/7", null, Result.failure(offline)).exceptionOrNull())
        assertTrue(resolve("", null, Result.success(StreamUrlResponse("x"))).exceptionOrNull() is IllegalStateException)
        val cancelled = CancellationException("left the screen")
        assertSame(cancelled, resolve("channels/7", fallback, Result.failure(cancelled)).exceptionOrNull())
    }
}
