/*
 * Non-linear overlay ad whose data is always IMA ad data rather than optional media details.
 */
package ad

import ads.ima.DefaultImaAdData
import app.advertising.AdItemExtended

data class DefaultOverlayAd(
    override val width: Int,
    override val height: Int,
    override val isLinear: Boolean = false,
    override val id: String?,
    override val mediaFileUrl: String?,
    override val clickThroughUrl: String?,
    override val data: DefaultImaAdData
) : AdItemExtended {

    /**
     * Opening the click-through URL triggers nothing for overlays.
     */
    override fun onClickThroughUrlOpened() {}
}
