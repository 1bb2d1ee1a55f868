/*
 * Media period that builds one sample stream wrapper per rendition. Each wrapper gets its own data
 * source factory, tagged with a number chosen from the rendition index, and its own
 * DurationCheckHlsChunkSource. The three flags given at construction are routed to different
 * places: chunkless preparation to g, session keys to the chunk source's t, and caption exposure
 * to the chunk source's check switch.
 */
package app.hls.media

import C2.r_2
import C2.w_2
import D2.k_2
import D2.o_2
import D2.t_2
import F3.D_2
import android.net.Uri
import androidx.media3.common.Format
import datasource.DataTypeHlsDataSourceFactory
import t2.G_2
import x2.n_2

/**
 * HLS media period whose sample stream wrappers use a [DurationCheckHlsChunkSource]
 * with a data type derived from the track type.
 */
internal class HlsStreamSourceFactory(
    extractorFactory: D2.d_2,
    playlistTracker: F2.c_2,
    dataSourceFactory: k_2,
    transferListener: G_2?,
    drmSessionManager: w_2,
    drmEventDispatcher: r_2?,
    loadErrorHandlingPolicy: N9.e_2,
    eventDispatcher: D_2?,
    allocator: T2.b_2,
    compositeSequenceableLoaderFactory: P2.o_2,
    enableChunklessPreparation: Boolean,
    metadataType: Int,
    playerId: n_2,
    private val allowChunklessPreparation: Boolean,
    private val useSessionKeys: Boolean,
    private val exposeCaptionFormats: Boolean
) : o_2(
    extractorFactory,
    playlistTracker,
    dataSourceFactory,
    transferListener,
    drmSessionManager,
    drmEventDispatcher,
    loadErrorHandlingPolicy,
    eventDispatcher,
    allocator,
    compositeSequenceableLoaderFactory,
    enableChunklessPreparation,
    metadataType,
    playerId
) {

    /**
     * g reports allowChunklessPreparation rather than the enableChunklessPreparation value given
     * to the base class.
     */
    override fun g(): Boolean = allowChunklessPreparation

    override fun i(
        uid: String,
        renditionIndex: Int,
        playlistUrls: Array<Uri>,
        playlistFormats: Array<Format>,
        primaryFormat: Format?,
        muxedCaptionFormats: List<*>?,
        overridingDrmInitData: Map<*, *>,
        sessionKeyTimestampMs: Long
    ): t_2 {
        val extractorFactory = this.a
        val playlistTracker = this.b
        // Only indexes 0, 1 and 3 get their own tag. Any other index falls back to 1; for example,
        // index 2 yields 1.
        val playerTrackingType = when (renditionIndex) {
            0 -> 10001
            1 -> 10002
            3 -> 10003
            else -> 1
        }
        val dataSourceFactory = DataTypeHlsDataSourceFactory(playerTrackingType, this.c)

        // The last argument, exposeCaptionFormats, is the flag the chunk source reads to decide
        // whether its duration check runs.
        val seekableContentChunkSource = DurationCheckHlsChunkSource(
            extractorFactory,
            playlistTracker,
            playlistUrls,
            playlistFormats,
            dataSourceFactory,
            this.d,
            this.k,
            muxedCaptionFormats,
            this.n,
            exposeCaptionFormats
        )
        // t is set after construction, so the chunk source holds the constructor defaults until
        // this line runs.
        seekableContentChunkSource.t = useSessionKeys

        return CustomHlsSampleStreamWrapper(
            uid,
            renditionIndex,
            this.o,
            seekableContentChunkSource,
            overridingDrmInitData,
            this.i,
            sessionKeyTimestampMs,
            primaryFormat,
            this.e,
            this.f,
            this.g,
            this.h
        )
    }
}
