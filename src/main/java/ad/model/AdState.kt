/*
 * Immutable state pairing adBreak and adItem with an adHolder that may be null.
 */
package ad.model

import ad.InternalAdItem
import app.advertising.AdMediaFile

internal data class AdState(
    val adBreak: AdMediaFile,
    val adItem: InternalAdItem,
    val adHolder: AdHolder?,
)
