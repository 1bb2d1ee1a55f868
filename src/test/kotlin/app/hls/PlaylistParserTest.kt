/*
 * Parses HLS image playlists with PlaylistParser inside a Robolectric application. Segment URIs
 * resolve against a fixed playlist URI, and 320x180 is the default resolution. The tests cover how
 * tiles are cut from sprite sheets and the time base taken from program date-time tags. They also
 * cover two failure kinds: a returned PlaylistFailure for a playlist without its header, and a
 * thrown MissingAttributeException for an incomplete tiles tag.
 */
package app.hls

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.playback3.AttributeParser
import app.playback3.ContextHolder
import app.playback3.Resolution
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import deficiencies.DeficiencyEventPublisher
import deficiencies.DeficiencyFactory
import deficiencies.DeficiencyMessageProvider
import eventbus.PlayerEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import media.thumbnail.AssetLoaderContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An HLS image playlist becomes thumbnails, sprite sheets cut into tiles row by row. */
@RunWith(RobolectricTestRunner::class)
class PlaylistParserTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Serves both as the LayoutHolder the context needs and as a coroutine scope on a plain Job.
     * getHandler gives null.
     */
    private val scope = object : viewmodel.LayoutHolder, CoroutineScope by CoroutineScope(Job()) {
        override fun getHandler(): dispatch.PlaybackError? = null
    }
    private val context = ImageLoaderContext(
        scope, AssetLoaderContext(app.assets, scope),
        DeficiencyEventPublisher(DeficiencyFactory(DeficiencyMessageProvider(app)), PlayerEventBus(Handler(Looper.getMainLooper()))),
        AttributeParser, ContextHolder(app),
    )
    private val base = Uri.parse("https://cdn.test/live/thumbs/images.m3u8")

    /**
     * trimMargin strips everything up to and including each leading bar, so playlists can be
     * written indented. runBlocking waits for run() to finish.
     */
    private fun parse(playlist: String, baseUri: Uri = base) =
        runBlocking { PlaylistParser(playlist.trimMargin().toByteArray(), context, baseUri, Resolution(320, 180)).run() }

    @Suppress("UNCHECKED_CAST")
    private fun thumbnails(result: WebUiHost) = (result as ThumbnailsSuccess).thumbnails as List<Thumbnail>

    @Test
    fun tilesAreCutRowByRowUntilTheSegmentIsCoveredAndGapsOnlyAdvanceTime() {
        // Traced: sheet1 lasts 3.5 s with 1.0 s tiles in a 3x2 layout, so tiles start at 0, 1, 2
        // and 3 and the fourth ends at 4.0. The remaining two tiles of the layout go unused. x
        // steps by 160 across three columns, then y moves down 90 for the second row. The gap
        // segment adds 2.0 s and no thumbnail, so the whole image runs from 5.5 to 9.5.
        val result = parse(
            """
            |#EXTM3U
            |#EXT-X-IMAGES-ONLY
            |#EXTINF:3.5,
            |#EXT-X-TILES:RESOLUTION=160x90,LAYOUT=3x2,DURATION=1.0
            |sheet1.jpg
            |#EXT-X-GAP
            |#EXTINF:2.0,
            |gap.jpg
            |#EXTINF:4.0,
            |/stills/whole.jpg
            |#EXT-X-ENDLIST
            |"""
        )
        val thumbs = thumbnails(result)
        assertEquals(5, thumbs.size)
        assertEquals(listOf(0.0, 1.0, 2.0, 3.0), thumbs.take(4).map { it.start })
        assertEquals(4.0, thumbs[3].end, 0.0)
        assertEquals(listOf(0 to 0, 160 to 0, 320 to 0, 0 to 90), thumbs.take(4).map { it.x to it.y })
        assertEquals("https://cdn.test/live/thumbs/sheet1.jpg", thumbs[0].uri.toString())
        val whole = thumbs[4]
        assertEquals(listOf(5.5, 9.5), listOf(whole.start, whole.end))
        // An untiled segment covers the whole 320x180 default resolution from the origin.
        assertEquals(listOf(0, 0, 320, 180), listOf(whole.x, whole.y, whole.width, whole.height))
        // A path starting with a slash resolves against the host, dropping the live/thumbs
        // directories.
        assertEquals("https://cdn.test/stills/whole.jpg", whole.uri.toString())
    }

    @Test
    fun startTimesCountFromTheFirstProgramDateTimeSeenForTheStream() {
        val first = "|#EXTM3U\n|#EXT-X-PROGRAM-DATE-TIME:2026-01-01T10:00:00.000Z\n|#EXTINF:10.0,\n|a.jpg\n"
        val later = "|#EXTM3U\n|#EXT-X-PROGRAM-DATE-TIME:2026-01-01T10:00:30.000Z\n|#EXTINF:10.0,\n|b.jpg\n"
        assertEquals(0.0, thumbnails(parse(first))[0].start, 0.0)
        // The first parse fixed this stream's start time, so a tag thirty seconds later gives a
        // start of 30.
        assertEquals(30.0, thumbnails(parse(later))[0].start, 0.0)
        // Another playlist URI counts as another stream with its own first time, so the same
        // playlist starts at 0.
        assertEquals(0.0, thumbnails(parse(later, Uri.parse("https://cdn.test/other/images.m3u8")))[0].start, 0.0)
    }

    @Test
    fun badPlaylistsFail() {
        // Without the #EXTM3U header the parser returns a failure carrying an
        // UnsupportedCodecOrFormat warning; it does not throw.
        val failure = parse("|#EXTINF:1.0,\n|a.jpg\n") as PlaylistFailure
        assertEquals(SourceErrorCode.UnsupportedCodecOrFormat, failure.warning.code)
        // A tiles tag without DURATION is thrown rather than returned, and the message names the
        // missing attribute.
        val error = assertThrows(MissingAttributeException::class.java) {
            parse("|#EXTM3U\n|#EXTINF:1.0,\n|#EXT-X-TILES:RESOLUTION=160x90,LAYOUT=2x2\n|a.jpg\n")
        }
        assertEquals(true, error.message?.contains("DURATION"))
    }
}
