/*
 * Holds decoded metadata with its media period identifier and renderer index.
 */
package app.player.metadata

import P2.G_2
import app.util3.B_2

data class MetadataDecoded(
    val metadata: B_2,
    val mediaPeriodId: G_2,
    val rendererIndex: Int,
) : DrawOwner
