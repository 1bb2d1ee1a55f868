/*
 * Records an ad skip and exposes the skipped ad as its source.
 */
package ad.tracking

import ad.AdModel

data class AdSkipped(val ad: AdModel) : AdProvider {
    override val adSource get() = ad

    override fun toString() = "Skipped(ad=$ad)"
}
