/*
 * Casts the owner's `listeners` to `s_2` and passes it 5 and a `MetadataReceived` carrying the
 * metadata, period and renderer index.
 */
package app.player.metadata

import P2.G_2
import app.util3.B_2
import app.player6.s_2

class MetadataForwarder(
    val owner: PlayerComponents,
    val rendererIndex: Int,
) : Function2<B_2, G_2, Unit> {
    override fun invoke(metadata: B_2, mediaPeriodId: G_2) {
        (owner.listeners as s_2).a(5, MetadataReceived(metadata, mediaPeriodId, rendererIndex))
    }
}
