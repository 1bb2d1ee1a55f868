/*
 * Tests WebVttThumbnailParser, which runs a thumbnail track's bytes through Media3's WebvttParser
 * and turns each cue into a thumbnail. Each thumbnail has start and end seconds, a region and an
 * image URI resolved against the track's URL. A cue whose text has an #xywh fragment becomes a
 * tile of that region, and one without a fragment becomes a whole image. A cue whose region is
 * malformed is left out.
 */
package app.thumbnail2

import androidx.media3.extractor.text.webvtt.WebvttParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The WebVTT thumbnail track of a source: cues become sprite tiles, resolved against the track. */
@RunWith(RobolectricTestRunner::class)
class WebVttThumbnailParserTest {
    private val parser = WebVttThumbnailParser(WebvttParser())
    /**
     * Relative image paths in the cues resolve against this URL.
     */
    private val trackUrl = "https://cdn.test/vod/thumbs/track.vtt"

    @Test
    fun spriteTilesAndWholeImagesBecomeThumbnails() {
        val vtt = """
            |WEBVTT
            |
            |00:00:00.000 --> 00:00:05.000
            |sprite.jpg#xywh=0,0,160,90
            |
            |00:00:05.000 --> 00:00:10.000
            |sprite.jpg#xywh=160,0,160,90
            |
            |00:00:10.000 --> 00:00:12.500
            |/stills/full.jpg
            |""".trimMargin()

        // The cue times are converted to seconds: 00:00:12.500 gives 12.5.
        val thumbnails = parser.parseThumbnails(trackUrl, vtt.toByteArray())

        assertEquals(3, thumbnails.size)
        val tile = thumbnails[1]
        assertEquals(5.0, tile.start, 0.0)
        assertEquals(10.0, tile.end, 0.0)
        assertEquals(listOf(160, 0, 160, 90), listOf(tile.x, tile.y, tile.width, tile.height))
        // A bare file name resolves against the track's directory, vod/thumbs/.
        assertEquals("https://cdn.test/vod/thumbs/sprite.jpg", tile.uri.toString())
        val still = thumbnails[2]
        assertEquals(12.5, still.end, 0.0)
        // A leading slash resolves against the host root, dropping vod/thumbs.
        assertEquals("https://cdn.test/stills/full.jpg", still.uri.toString())
        // Without a fragment the region is 0,0 with width and height of -1.
        assertEquals(listOf(0, 0, -1, -1), listOf(still.x, still.y, still.width, still.height))
    }

    @Test
    fun cueWithBrokenRegionIsDropped() {
        // The first cue's region has only three of the four numbers.
        val vtt = "WEBVTT\n\n00:00:00.000 --> 00:00:05.000\nsprite.jpg#xywh=0,0,160\n\n" +
            "00:00:05.000 --> 00:00:10.000\nsprite.jpg#xywh=0,90,160,90\n"

        val thumbnails = parser.parseThumbnails(trackUrl, vtt.toByteArray())

        assertEquals(1, thumbnails.size)
        // The one thumbnail left is the second cue, at y 90.
        assertEquals(90, thumbnails[0].y)
    }
}
