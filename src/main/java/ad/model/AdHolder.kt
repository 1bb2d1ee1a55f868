/*
 * Immutable pair of an ad item and its video-ad player callbacks.
 */
package ad.model

import app.advertising.AdItem2
import ads.AdPlayerCallbacks2

internal data class AdHolder(
    val ad: AdItem2,
    val videoAdPlayerCallback: AdPlayerCallbacks2,
)
