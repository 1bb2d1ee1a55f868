/*
 * Checks ThumbnailTileUtils.parseTileLayout, which reads the tile grid of an image representation
 * in a DASH manifest as a pair of numbers. A JDK HttpServer on a free local port serves a static
 * MPD. The test loads it through Media3's DefaultHttpDataSource and DashManifestParser, takes the
 * one image adaptation set and maps each representation id to its parsed layout. The three
 * representations cover the thumbnail_tile scheme, the guidelines/thumbnail_tile scheme and no
 * tile property at all.
 */
package app.thumbnail

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.upstream.ParsingLoadable
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The tile grid of DASH image adaptation sets, read from a manifest served on this machine. */
@RunWith(RobolectricTestRunner::class)
class ThumbnailTileUtilsTest {
    /**
     * ${'$'} writes a literal dollar sign, so the SegmentTemplate keeps $Number$ instead of Kotlin
     * trying to interpolate it.
     */
    private val mpd = """
        <?xml version="1.0" encoding="UTF-8"?>
        <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT20S" minBufferTime="PT2S"
             profiles="urn:mpeg:dash:profile:isoff-live:2011">
          <Period id="p0" start="PT0S">
            <AdaptationSet id="1" contentType="image" mimeType="image/jpeg">
              <SegmentTemplate media="tiles/${'$'}Number${'$'}.jpg" duration="10" startNumber="1" timescale="1"/>
              <Representation id="grid" bandwidth="10000" width="1600" height="900">
                <EssentialProperty schemeIdUri="http://dashif.org/thumbnail_tile" value="10x5"/>
              </Representation>
              <Representation id="grid-v2" bandwidth="5000" width="800" height="450">
                <EssentialProperty schemeIdUri="http://dashif.org/guidelines/thumbnail_tile" value="4x3"/>
              </Representation>
              <Representation id="single" bandwidth="2000" width="320" height="180"/>
            </AdaptationSet>
          </Period>
        </MPD>
    """.trimIndent()

    /**
     * Port 0 lets the system choose a free port, which the test reads back from server.address. A
     * backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/vod/manifest.mpd") { exchange ->
            val body = mpd.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/dash+xml")
            // sendResponseHeaders takes the exact body length, which is known because the whole
            // body is built first.
            exchange.sendResponseHeaders(200, body.size.toLong())
            // Closing the response body stream ends the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        // The server starts as the test instance is built, before any test method runs.
        start()
    }

    /**
     * stop(0) shuts the server down without waiting for open exchanges.
     */
    @After
    fun stop() = server.stop(0)

    @Test
    fun tileLayoutComesFromEitherTileSchemeAndDefaultsToOneImage() {
        val uri = Uri.parse("http://localhost:${server.address.port}/vod/manifest.mpd")
        // ParsingLoadable.load blocks until the manifest is fetched and parsed, so no waiting is
        // needed.
        val manifest: DashManifest = ParsingLoadable.load(
            DefaultHttpDataSource.Factory().createDataSource(), DashManifestParser(), uri, C.DATA_TYPE_MANIFEST,
        )
        // single fails the test if the period has no image adaptation set or more than one.
        val images = manifest.getPeriod(0).adaptationSets.single { it.type == C.TRACK_TYPE_IMAGE }
        val layouts = images.representations.associate { it.format.id to ThumbnailTileUtils.parseTileLayout(it) }

        // A value such as 10x5 becomes the pair (10, 5) under either scheme URI. The
        // representation without the property falls back to (1, 1).
        assertEquals(mapOf("grid" to (10 to 5), "grid-v2" to (4 to 3), "single" to (1 to 1)), layouts)
    }
}
