/*
 * Builds one HlsSource per media item and hands it the three option flags as they stand when a is
 * called. Their values are captured at that moment, so changing a flag later affects only sources
 * created afterwards.
 */
package app.hls.media

import D2.k_2
import D2.p
import N.q_2
import androidx.media3.exoplayer.hls.HlsMediaSource
import app.util3.w_2

/**
 * HLS media source factory that creates [HlsSource] instances with extra options.
 */
class HlsMediaSourceFactory(
    dataSourceFactory: k_2
) : HlsMediaSource.Factory(dataSourceFactory) {
    var allowChunklessPreparation = false

    var useSessionKeys = false

    var exposeCaptionFormats = false

    override fun a(mediaItem: w_2): p {
        // The `!!` throws if the item has no b, so every media item passed in must carry one.
        val localConfig = mediaItem.b!!

        // The first call creates a D2.d_2 and stores it in b, so later calls reuse that same
        // instance instead of creating a new one each time.
        val assignedLoader = b ?: run {
            val newLoader = D2.d_2()
            b = newLoader
            newLoader
        }
        c?.let { assignedLoader.a = it }
        assignedLoader.b = d

        // Filter the playlists by the item's stream keys, if any.
        val streamKeys = localConfig.c
        // With at least one stream key, e is wrapped in q_2 together with the keys. With an empty
        // key list, e is used as is.
        val playlistParserFactory: F2.r_2 = (if (!streamKeys.isEmpty()) {
            q_2(e, streamKeys)
        } else {
            e
        })!!

        val drmSessionManager = h.a(mediaItem)
        val playlistTracker = f.b(a, i, playlistParserFactory)

        return HlsSource(
            mediaItem,
            a,
            assignedLoader,
            g,
            drmSessionManager,
            i,
            playlistTracker,
            l_2,
            j,
            k,
            allowChunklessPreparation,
            useSessionKeys,
            exposeCaptionFormats
        )
    }

}
