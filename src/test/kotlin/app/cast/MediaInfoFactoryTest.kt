/*
 * Calls MediaInfoFactory.createMediaInfo for a movie and a live variant of it. It checks which
 * stream URL, content type and stream type are picked, and that custom data passes through.
 */
package app.cast

import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.Movie
import app1001.common.domain.model.MpegStreamDetails
import app1001.common.domain.model.StreamDetails
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A content item becomes the MediaInfo the cast receiver loads. */
@RunWith(RobolectricTestRunner::class)
class MediaInfoFactoryTest {
    /**
     * Base for relative stream paths; absolute URLs such as the live one are not joined to it.
     */
    private val cdn = "https://cdn.localhost/"

    @Test
    fun contentBecomesCastMediaInfo() {
        // Both DASH and HLS are set, so the first case shows DASH winning; streamUrl holds the DRM
        // variant the clear case skips.
        val movie = Movie(
            id = "m1",
            mpegStreamingDetails = MpegStreamDetails(streamingUrl = "vod/m1.mpd", streamUrl = "drm/m1.mpd"),
            hlsStreamingDetails = StreamDetails(streamingUrl = "vod/m1.m3u8"),
        )
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        val info = MediaInfoFactory.createMediaInfo(movie, cdn, metadata, JSONObject().put("k", "v"))
        // DRM off: the clear DASH URL, made absolute against the CDN.
        assertEquals("https://cdn.localhost/vod/m1.mpd", info.contentId)
        assertEquals("application/dash+xml", info.contentType)
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, info.streamType)
        assertEquals("v", info.customData!!.getString("k"))

        // DRM on, no DASH: HLS; an absolute URL is kept; a live event streams live.
        val live = movie.copy(
            drmDisabled = false, mpegStreamingDetails = null, liveStatus = LiveStatus.LIVE_ACTIVE,
            hlsStreamingDetails = StreamDetails(streamUrl = "https://live.localhost/e.m3u8"),
        )
        // Null metadata and null custom data are accepted.
        val liveInfo = MediaInfoFactory.createMediaInfo(live, cdn, null, null)
        assertEquals("https://live.localhost/e.m3u8", liveInfo.contentId)
        // HLS is reported with the lowercase x-mpegurl MIME type.
        assertEquals("application/x-mpegurl", liveInfo.contentType)
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, liveInfo.streamType)
    }
}
