/*
 * Pairs an ad with a viewable flag when it starts; the ad is its source.
 */
package ad.tracking

import ad.AdModel

data class AdStarted(val ad: AdModel, val viewable: Boolean) : AdProvider {
    override val adSource get() = ad

    override fun toString() = "Started(ad=$ad, viewable=$viewable)"
}
