package ad

import app.advertising.AdMediaDetails
import app.advertising.LinearAdUiConfig

/** A linear ad the ad player plays: its media file, size, skip offset and tracking pixels. */
interface AdModel {
    val width: Int
    val height: Int
    val duration: Double
    val isLinear: Boolean
    val id: String
    val skippableAfter: Double?
    val mediaFileUrl: String?
    val clickThroughUrl: String?
    val data: AdMediaDetails?
    val uiConfig: LinearAdUiConfig?
    val trackingPixel: List<Any>
    fun onClickThroughUrlOpened()
}
