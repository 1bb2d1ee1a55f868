/*
 * Pairs an ad with the quartile it reached, exposing the ad as source.
 */
package ad.tracking

import ad.AdModel

data class AdQuartile(val ad: AdModel, val quartile: Quartile) : AdProvider {
    override val adSource get() = ad

    override fun toString() = "Quartile(ad=$ad, quartile=$quartile)"
}
