/*
 * Records an ad pause and exposes the paused ad as its source.
 */
package ad.tracking

import ad.AdModel

data class AdPaused(val ad: AdModel) : AdProvider {
    override val adSource get() = ad

    override fun toString() = "Paused(ad=$ad)"
}
