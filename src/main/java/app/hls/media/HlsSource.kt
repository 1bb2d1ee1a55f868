/*
 * Media source whose b builds an HlsStreamSourceFactory for each request, with the three flags
 * fixed at construction. The remaining arguments come from inherited fields and from the tracker
 * passed to b.
 */
package app.hls.media

import C2.r_2
import D2.k_2
import D2.p
import F3.D_2
import P2.E_2
import P2.G_2
import P2.o_2
import app.util3.w_2

/**
 * HLS media source that creates [HlsStreamSourceFactory] media periods with extra options.
 */
class HlsSource(
    mediaItem: w_2?,
    dataSourceFactory: k_2,
    manifestParser: D2.d_2?,
    compositeSequenceableLoaderFactory: o_2,
    drmSessionManager: C2.w_2?,
    loadErrorHandlingPolicy: N9.e_2,
    playlistTracker: F2.c_2?,
    timestampAdjusterInitializationTimeoutMs: Long,
    enableChunklessPreparation: Boolean,
    metadataType: Int,
    private val allowChunklessPreparation: Boolean,
    private val useSessionKeys: Boolean,
    private val exposeCaptionFormats: Boolean
) : p(
    mediaItem,
    dataSourceFactory,
    manifestParser,
    compositeSequenceableLoaderFactory,
    drmSessionManager,
    loadErrorHandlingPolicy,
    playlistTracker,
    timestampAdjusterInitializationTimeoutMs,
    enableChunklessPreparation,
    metadataType
) {

    /**
     * Each call returns a new HlsStreamSourceFactory, so no state is shared between the objects it
     * returns apart from the inherited fields it passes in.
     */
    override fun b(
        tracker: G_2?,
        allocator: T2.b_2,
        workersFinishedTimestampMs: Long
    ): E_2 {
        // Both dispatchers are derived from the same tracker before construction, which keeps the
        // period's media and DRM events tied to that tracker.
        val eventDispatcher: D_2 = this.q(tracker)
        val drmEventDispatcher: r_2 = this.p(tracker)

        return HlsStreamSourceFactory(
            h,
            o,
            i,
            r,
            k,
            drmEventDispatcher,
            l_2,
            eventDispatcher,
            allocator,
            j,
            m,
            n,
            q2.b_2.k(g),
            allowChunklessPreparation,
            useSessionKeys,
            exposeCaptionFormats
        )
    }
}
