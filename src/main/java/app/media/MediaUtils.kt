/*
 * Combines static helpers for a Cast media session and for player plumbing with a base class for
 * building typefaces. The companion functions keep no state between calls. They filter a
 * MediaStatus's tracks by type, match its active track ids against player tracks, read live-stream
 * flags, validate scroll constraints, and fetch or register a per-source analytics tracker.
 * Font-family and font-info loading is left to subclasses. The base class supplies a resource
 * loader that goes through a temporary file and a picker that chooses a font by style. The
 * fallback method throws unless a subclass overrides it.
 */
package app.media

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import app.analytics.bitmovin.SourceTracker
import app.download.service.TrackKey
import app.player.ui.PlayerScreenKt
import app.playback4.PlaybackSource
import app.subtitle.sync.SubtitleService
import app.ui.unit.Constraints
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.media.Track
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import concurrency.CoreScope
import concurrency.CoroutineUtils
import concurrency.ImaAdLoaderProvider
import conversion.ResultConverter
import enums.EntryList
import errors.ErrorUtils
import fontinfo.FontInfo
import fontres.FontFamily
import io.ktor.utils.io.D_2
import io.ktor.utils.io.H_2
import layout.Orientation
import reading.ChannelReader
import scopes.CoroutineScopes
import source.MediaSource
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

abstract class MediaUtils {
    private val cache = ConcurrentHashMap<FontFamily, Typeface>()

    companion object {
        @JvmStatic
        fun getVideoTracks(mediaStatus: MediaStatus?): List<MediaTrack> {
            // A null status, null media info or null track list all yield an empty list instead of
            // failing.
            val mediaTracks = mediaStatus?.mediaInfo?.mediaTracks ?: return emptyList()
            val tracks = mutableListOf<MediaTrack>()
            for (track in mediaTracks) {
                // Only tracks whose type field is exactly 2 are kept, in their original order.
                if (track.type == 2) {
                    tracks.add(track)
                }
            }
            return tracks
        }

        @JvmStatic
        fun areSamePair(a: TrackKey, b: TrackKey): Boolean {
            // Two keys match when both components are equal; nothing else about them is compared.
            return a.first == b.first && a.second == b.second
        }

        @JvmStatic
        fun getAudioTracks(mediaStatus: MediaStatus?): List<MediaTrack> {
            val mediaTracks = mediaStatus?.mediaInfo?.mediaTracks ?: return emptyList()
            val audioTracks = mutableListOf<MediaTrack>()
            for (track in mediaTracks) {
                // This first pass keeps tracks of type 1, and the second pass then narrows them by
                // subtype.
                if (track.type == 1) {
                    audioTracks.add(track)
                }
            }

            val filteredTracks = mutableListOf<MediaTrack>()
            for (track in audioTracks) {
                // Tracks with a subtype other than 0, 2, 1 or -1 are dropped, and the survivors
                // keep their order.
                if (listOf(0, 2, 1, -1).contains(track.subtype)) {
                    filteredTracks.add(track)
                }
            }
            return filteredTracks
        }

        @JvmStatic
        fun findActiveTrack(mediaStatus: MediaStatus?, tracks: ArrayList<Track>): Track? {
            for (track in tracks) {
                // The off track is never returned, even if its id appears among the active ids.
                if (track.id == SubtitleService.offTrack.id) continue
                // With no status nothing can match, so the loop runs out and null comes back.
                if (mediaStatus == null) continue

                val activeTrackIds = mediaStatus.activeTrackIds
                // The id is widened to Long to compare against the active track ids, and the first
                // matching track in list order wins.
                if (activeTrackIds != null && activeTrackIds.contains(track.id.toLong())) {
                    return track
                }
            }
            return null
        }

        @JvmStatic
        fun checkScrollConstraints(constraints: Long, orientation: Orientation) {
            // Only the scrolled axis is checked: Vertical checks max height and any other
            // orientation checks max width. An unbounded max along that axis, signalled by
            // Int.MAX_VALUE, is passed to ErrorUtils.report.
            if (orientation == Orientation.Vertical) {
                if (Constraints.maxHeight(constraints) == Int.MAX_VALUE) {
                    ErrorUtils.report("Vertically scrollable component was measured with an infinity maximum height constraints, " +
                            "which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll())." +
                            " If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. " +
                            "There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                            "Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
                }
            } else {
                if (Constraints.maxWidth(constraints) == Int.MAX_VALUE) {
                    ErrorUtils.report("Horizontally scrollable component was measured with an infinity maximum width constraints, " +
                            "which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll())." +
                            " If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. " +
                            "There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                            "Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
                }
            }
        }

        @JvmStatic
        fun isLiveStream(mediaStatus: MediaStatus?): Boolean {
            // Returns false when the status or its media info is null, and otherwise true only for
            // stream type 2.
            return mediaStatus?.mediaInfo?.streamType == 2
        }

        @JvmStatic
        fun isLiveActive(mediaStatus: MediaStatus?): Boolean {
            // A missing status or missing seekable range counts as still live, so only an explicit
            // live-done flag returns false.
            return !(mediaStatus?.liveSeekableRange?.isLiveDone ?: false)
        }

        @JvmStatic
        fun <T : Enum<T>> createEnumEntries(entries: Array<T>): EntryList<T> {
            return EntryList(entries)
        }

        // Reads one value from the hub through ChannelReader and hands it to ResultConverter,
        // suspending while the read waits.
        @JvmStatic
        suspend fun awaitFirstResult(hub: H_2): Serializable = ResultConverter.convert(ChannelReader.read(hub))

        @JvmStatic
        fun getOrCreateAnalytics(source: MediaSource): SourceTracker {
            // The cast throws ClassCastException for any MediaSource that is not a PlaybackSource.
            val sourceImpl = source as PlaybackSource
            val key = SourceTracker::class
            val registry = sourceImpl.stateHolder

            // Reuse the tracker already registered for this source, otherwise register a new one.
            val holder = registry.map[key]
            if (holder != null) {
                // A holder already stored under the SourceTracker key is passed to
                // CoroutineScopes.verify before the cast below.
                CoroutineScopes.verify(key, holder)
            }
            val existing = holder as SourceTracker?
            if (existing == null) {
                // A new tracker gets empty SourceMetadata and the source's event emitter. It is
                // registered so later calls for the same source find it in the map.
                val created = SourceTracker(source, SourceMetadata(), sourceImpl.eventEmitter)
                registry.register(created)
                return created
            }
            return existing
        }

        @JvmStatic
        fun launchAndNotify(hub: H_2, first: D_2, remote: D_2?) {
            // Starts launchBody on CoreScope.dispatcher with ImaAdLoaderProvider.instance as the
            // first argument. The completion handler is attached afterwards and gets the same
            // first and remote values.
            val job = CoroutineUtils.launch(
                ImaAdLoaderProvider.instance,
                CoreScope.dispatcher,
                null,
                launchBody(hub, first, remote)
            )
            job.invokeOnCompletion(launchCompletion(first, remote))
        }
    }

    abstract fun createFromFontFamily(
        context: Context,
        fontFamily: FontFamily,
        resources: Resources,
        style: Int
    ): Typeface?

    open fun createFromResourceFile(context: Context, resources: Resources, resourceId: Int, path: String, weight: Int): Typeface? {
        // If no temp file can be created, the method returns null without reading the resource.
        val tempFile = PlayerScreenKt.createTempFontFile(context) ?: return null
        val result = try {
            // A failed copy yields null, and a RuntimeException while copying or decoding also
            // yields null rather than propagating.
            if (PlayerScreenKt.copyResourceToFile(tempFile, resources, resourceId)) Typeface.createFromFile(tempFile.path) else null
        } catch (e: RuntimeException) {
            null
        } finally {
            // The temp file is deleted on every path, so the Typeface has to be built from it
            // before this runs.
            tempFile.delete()
        }
        return result
    }

    // Picks the font closest to the weight and italic flags encoded in the style.
    open fun findBestFont(fontList: Array<FontInfo>, i: Int): FontInfo? {
        var bestFont: FontInfo? = null
        // Bit 0 of the style picks weight 700 over 400, and bit 1 requests italic.
        val targetWeight = if ((i and 1) == 0) 400 else 700
        val targetItalic = (i and 2) != 0
        var minScore = Int.MAX_VALUE

        for (font in fontList) {
            // Weight distance counts double and an italic mismatch adds only 1, so weight
            // dominates. For style 3 (700, italic), a 600 italic font scores 200, while a 700
            // upright font scores 1 and wins.
            val score = (if (font.isItalic == targetItalic) 0 else 1) + 2 * kotlin.math.abs(font.weight - targetWeight)
            // The strict comparison keeps the earlier font on ties, and an empty array returns
            // null.
            if (bestFont == null || minScore > score) {
                bestFont = font
                minScore = score
            }
        }
        return bestFont
    }

    open fun createFromFontInfoWithFallback(context: Context, fontInfoList: List<FontInfo>, style: Int): Typeface? {
        // The base class has no fallback support, so a subclass that builds fallback chains must
        // override this.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    abstract fun createFromFontInfo(context: Context, fontInfoArray: Array<FontInfo>, style: Int): Typeface?
}
