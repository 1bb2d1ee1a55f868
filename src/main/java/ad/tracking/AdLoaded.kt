/*
 * Records that an ad has loaded and exposes that ad as its source.
 */
package ad.tracking

import ad.AdModel

data class AdLoaded(val ad: AdModel) : AdProvider {
    override val adSource get() = ad

    override fun toString() = "Loaded(ad=$ad)"
}
