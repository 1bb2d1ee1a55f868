/*
 * Immutable linear ad built per asset, carrying its media URL, duration and skip offset. Defaults
 * give no tracking pixels, zero size, no click-through and a UI request. reset does nothing
 * because no field can change.
 */
package ads.interstitial

import ad.AdModel
import ad.TrackingPixel
import app.advertising.AdMediaDetails
import app.advertising.LinearAdUiConfig

data class InterstitialLinearAd(
    override val id: String,
    override val mediaFileUrl: String?,
    override val duration: Double,
    override val isLinear: Boolean = true,
    override val trackingPixel: List<TrackingPixel> = emptyList(),
    override val width: Int = 0,
    override val height: Int = 0,
    override val clickThroughUrl: String? = null,
    override val data: AdMediaDetails? = null,
    override val uiConfig: LinearAdUiConfig = LinearAdUiConfig(requestsUi = true),
    override val skippableAfter: Double?
) : AdModel {

    override fun reset() = Unit
}
