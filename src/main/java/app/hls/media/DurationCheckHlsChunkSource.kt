package app.hls.media

import D2.j_2
import D2.m_2
import F2.c_2
import F2.f_2
import F2.h_2
import F2.k_2
import android.net.Uri
import androidx.media3.common.Format
import datasource.DataTypeHlsDataSourceFactory
import t2.G_2
import x2.n_2

/**
 * Chunk source that, when enabled, checks that the trailing parts after the chunk's part
 * add up to the duration of the playlist's last segment (within 1% tolerance).
 */
internal class DurationCheckHlsChunkSource(
    extractorFactory: D2.d_2,
    playlistTracker: c_2,
    playlistUrls: Array<Uri>,
    playlistFormats: Array<Format>,
    dataSourceFactory: DataTypeHlsDataSourceFactory?,
    mediaTransferListener: G_2?,
    timestampAdjusterProvider: f6.c_2,
    muxedCaptionFormats: List<*>?,
    playerId: n_2,
    private val isDurationCheckEnabled: Boolean
) : j_2(
    extractorFactory, playlistTracker, playlistUrls, playlistFormats,
    dataSourceFactory, mediaTransferListener, timestampAdjusterProvider,
    muxedCaptionFormats, playerId
) {
    override fun a(
        manifest: m_2?,
        holder: k_2?,
        expiresAtMs: Boolean
    ): Boolean {
        // Any missing input or disabled check passes the chunk instead of rejecting it.
        if (!isDurationCheckEnabled || !expiresAtMs || manifest == null) return true
        val startIdx = manifest.o
        // A start index of -1 has no parts to sum, so the check is skipped.
        if (startIdx == -1) return true
        if (holder == null) return true
        val lastRange = holder.r ?: return true
        val targetDurationMs = lastRange.lastOrNull() as h_2? ?: return true
        val playlistSegments = holder.s
        if (playlistSegments.size <= startIdx) return true
        var totalDuration = 0L
        var partDuration = 0L
        // Sums only the parts after the start index; if it is the last index the sum is zero and
        // the check fails.
        for (item in playlistSegments.subList(startIdx + 1, playlistSegments.size)) {
            val segment = item as f_2
            // A preload part counts with the duration of the last part that was not a preload.
            if (!segment.m) {
                partDuration = segment.c
            }
            totalDuration += partDuration
        }
        // Example: parts of 1990 and 2000 against a 4000 duration give 0.9975, within the 1% band.
        val ratio: Double = (totalDuration.toFloat() / targetDurationMs.c).toDouble()
        return ratio in 0.99..1.01
    }
}
