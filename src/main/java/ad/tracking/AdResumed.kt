/*
 * Records an ad resume and exposes the resumed ad as its source.
 */
package ad.tracking

import ad.AdModel

data class AdResumed(val ad: AdModel) : AdProvider {
    override val adSource get() = ad

    override fun toString() = "Resumed(ad=$ad)"
}
