/*
 * Subclass of r0_2 whose b builds each period as an ImaAdsComponentsProvider. It passes the
 * inherited fields, the transfer listener p, an event dispatcher from q(id) and a trailing null.
 */
package app.player6

import P2.E_2
import P2.G_2
import P2.r0_2
import app.player.tracks.ImaAdsComponentsProvider
import app.util3.v_2

/**
 * A custom [r0_2] that creates its periods as [ImaAdsComponentsProvider].
 */
internal class PlaylistMediaSource(
    source: v_2,
    sourceFactory: t2.g_2,
    errorPolicy: N9.e_2
) : r0_2(source, sourceFactory, errorPolicy) {

    override fun b(
        id: G_2,
        allocator: T2.b_2,
        startPosition: Long
    ): E_2 {
        val transferListener = p
        val eventDispatcher = q(id)
        return ImaAdsComponentsProvider(
            h,
            i,
            transferListener,
            j,
            k,
            l_2,
            eventDispatcher,
            m,
            null)
    }
}
