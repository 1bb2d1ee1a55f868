/*
 * Pairs an ad with a linear error code; the ad is exposed as its source.
 */
package ad.tracking

import ad.AdModel
import vast.error.LinearErrorCode

data class LinearAdError(val ad: AdModel, val vastError: LinearErrorCode) : AdProvider {
    override val adSource get() = ad

    override fun toString() = "Error(ad=$ad, vastError=$vastError)"
}
