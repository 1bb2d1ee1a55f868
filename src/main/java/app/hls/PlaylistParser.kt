/*
 * Converts one image media playlist into a flat list of thumbnails in two passes. In the first
 * pass, tags gather in a SegmentData until a URI line closes it as a PlaylistSegment with a
 * running start time. In the second pass, each non-gap segment becomes one thumbnail per sheet
 * tile, or one whole-image thumbnail when the segment has no tiles tag. Times count from the first
 * program date time stored for the base URI in the shared context.
 */
package app.hls

import android.net.Uri
import androidx.core.net.toUri
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.media.thumbnail.Thumbnail as AdBreak
import app.playback3.Resolution
import app.util.extractValue
import app.util.parseResolution
import app.util.splitLayout
import java.nio.charset.StandardCharsets
import player.events.WarningEvent

internal class PlaylistParser(
    private val bytes: ByteArray,
    private val context: ImageLoaderContext,
    private val baseUri: Uri,
    private val defaultResolution: Resolution
) {
    /**
     * Only a missing header returns PlaylistFailure. Bad tag values throw instead, for example
     * MissingAttributeException or NumberFormatException, and the exception is not caught here.
     */
    suspend fun run(): WebUiHost {
        val source = ParsableByteArray()
        source.reset(bytes, bytes.size)

        val header = source.readLine(StandardCharsets.UTF_8)?.trimStart()
        if (header?.startsWith("#EXTM3U") != true) {
            return PlaylistFailure(WarningEvent(SourceErrorCode.UnsupportedCodecOrFormat,"Missing playlist header."))
        }

        val segments = mutableListOf<PlaylistSegment>()

        // Replaced after each URI line so that tags never carry over to the next segment.
        var segmentData = SegmentData()
        // Running start time in seconds; it counts from 0.0 when no program date time appears.
        var startTime = 0.0
        var startTimeMillis: Long? = null
        while (true) {
            val line = source.readLine(StandardCharsets.UTF_8)?.trim() ?: break
            if (line.isBlank()) {
                continue
            }

            if (line.startsWith("#EXT-X-GAP")) {
                segmentData.isGap = true
                continue
            }

            if (line.startsWith("#EXTINF")) {
                // Text after the first comma, such as a title, is dropped, and a non-numeric value
                // throws.
                segmentData.duration = line.split(",", limit = 2).first().extractValue()
                    .toDouble()
                continue
            }

            // Every tile attribute is required, and DURATION must also be positive and finite, or
            // the whole parse throws.
            if (line.startsWith("#EXT-X-TILES")) {
                val attributes = context.hlsManifestParser.parseAttributes(line.extractValue())
                val parsedResolution =
                    attributes["RESOLUTION"]?.parseResolution()
                        ?: throw MissingAttributeException("RESOLUTION")
                segmentData.tile = ImageTile(
                    resolution = parsedResolution,
                    layout = attributes["LAYOUT"]?.splitLayout()?.let {
                        // The first part is the column count and the last part is the row count;
                        // if there is only one part, it serves as both.
                        Pair(
                            first = it.first().toInt(),
                            second = it.last().toInt()
                        )

                    } ?: throw MissingAttributeException("LAYOUT"),
                    duration = attributes["DURATION"]?.toDouble()
                        ?.takeIf { it > 0.0 && it.isFinite() }
                        ?: throw MissingAttributeException("DURATION")
                )
                continue
            }

            if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
                // The first parse for this base URI fixes the origin, which keeps later parses of
                // the same stream on one timeline.
                if (context.programDateTimes[baseUri] == null) {
                    context.programDateTimes[baseUri] = Util.parseXsDateTime(line.extractValue())
                }
                if (startTimeMillis == null) {
                    startTimeMillis = Util.parseXsDateTime(line.extractValue())
                    // Example: an origin of 1,000,000 ms and a tag at 1,006,000 ms give 6.0 s.
                    // This value overwrites any running time from earlier segments rather than
                    // adding to it.
                    startTime = (startTimeMillis - (context.programDateTimes[baseUri] ?: 0)) / 1e3
                }
            } else if (!line.startsWith("#")) {
                // Any line that is not a tag is a segment URI and closes the pending segment;
                // unknown tags are ignored.
                val segment = PlaylistSegment(
                    startTime = startTime,
                    duration = segmentData.duration,
                    isGap = segmentData.isGap,
                    uri = line,
                    tile = segmentData.tile
                )
                segments.add(segment)
                // A segment with no #EXTINF adds 0.0, so the next segment starts at the same time.
                startTime += segmentData.duration

                segmentData = SegmentData()
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                break
            }
        }

        // Gap segments yield no thumbnails, which leaves a hole in the timeline.
        val imageTiles = segments.flatMap { segment ->
            if (segment.isGap) {
                emptyList()
            } else {
                mutableListOf<AdBreak>().apply {
                    val uri = segment.uri.toUri().toAbsolute(baseUri)
                    if (segment.tile != null) {
                        // One image per tile of the sheet, row by row, until the segment duration is covered
                        val timeRange = mutableListOf<AdBreak>()
                        val rowLimit = segment.tile.layout.second
                        val columnLimit = segment.tile.layout.first
                        var sourceOffsetTime = 0.0
                        // Example: a 2x2 layout, 5 s tiles and a 12 s segment give thumbnails at
                        // 0, 5 and 10 s, then stop because 15 >= 12. The last thumbnail ends past
                        // the segment, and the fourth tile goes unused. If the tiles run out
                        // first, the rest of the segment gets no thumbnails.
                        outer@ for (rowIndex in 0 until rowLimit) {
                            for (columnIndex in 0 until columnLimit) {
                                val startTime = segment.startTime + sourceOffsetTime
                                val duration = segment.tile.duration
                                val width = segment.tile.resolution.width
                                val height = segment.tile.resolution.height
                                sourceOffsetTime += duration
                                // x and y are the tile's pixel offset within the sheet; for
                                // example, column 2 of 160 px tiles gives x 320.
                                timeRange.add(
                                    AdBreak(
                                        startTime,
                                        startTime + duration,
                                        width * columnIndex,
                                        height * rowIndex,
                                        width,
                                        height,
                                        uri = uri,
                                        media = uri.toString()
                                    )
                                )

                                // Tested after adding, so at least one thumbnail exists even when
                                // a single tile outlasts the segment.
                                if (sourceOffsetTime >= segment.duration) {
                                    break@outer
                                }
                            }
                        }
                        addAll(timeRange)
                    } else {
                        add(
                            AdBreak(
                                startTime = segment.startTime,
                                endTime = segment.startTime + segment.duration,
                                x = 0,
                                y = 0,
                                width = defaultResolution.width,
                                height = defaultResolution.height,
                                uri = uri,
                                media = uri.toString()
                            )
                        )
                    }
                }
            }
        }

        return ThumbnailsSuccess(ArrayList(imageTiles))
    }
}
