/*
 * Records an ad click and exposes the clicked ad as its source.
 */
package ad.tracking

import ad.AdModel

data class AdClicked(val ad: AdModel) : AdProvider {
    override val adSource get() = ad

    override fun toString() = "Clicked(ad=$ad)"
}
