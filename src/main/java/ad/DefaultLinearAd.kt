/*
 * Linear ad model defaulting to zero size, no skip offset and no click callback, whose callback
 * field is marked JVM-transient.
 */
package ad

import app.advertising.AdMediaDetails
import app.advertising.LinearAdUiConfig

data class DefaultLinearAd(
    override val width: Int = 0,
    override val height: Int = 0,
    override val duration: Double,
    override val isLinear: Boolean = true,
    override val id: String,
    override val skippableAfter: Double? = null,
    override val mediaFileUrl: String?,
    override val clickThroughUrl: String? = null,
    override val data: AdMediaDetails? = null,
    override val uiConfig: LinearAdUiConfig? = null,
    override val trackingPixel: List<Any>,
    @Transient val clickThroughUrlOpened: ((AdModel) -> Unit)? = null
) : AdModel {

    /**
     * Passes this ad to the optional callback; does nothing when no callback was supplied.
     */
    override fun onClickThroughUrlOpened() {
        clickThroughUrlOpened?.invoke(this)
    }
}
