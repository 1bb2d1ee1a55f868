// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.advertising

import com.bitmovin.player.api.advertising.ima.ImaConfig
import kotlinx.serialization.Serializable

/** Who plays an ad. */
@Serializable
enum class AdSourceType { Ima, Bitmovin, Progressive, Unknown }

/** Progress marks of a linear ad. */
enum class AdQuartile { FirstQuartile, MidPoint, ThirdQuartile }

/** Format of an ad tag. */
enum class AdTagType { Vast, Vmap, Unknown }

/** An ad tag URL and its format. */
data class AdTag(val url: String, val type: AdTagType = AdTagType.Vast)

/** One place an ad can come from. */
data class AdSource(
    val type: AdSourceType,
    val tag: String,
    val vastLoadTimeout: Double = 8.0,
    val videoLoadTimeout: Double = 8.0,
)

/** One scheduled ad break: its sources in waterfall order and where it plays. */
data class AdItem(
    val sources: List<AdSource>,
    val position: String = "pre",
    val preloadOffset: Double = 0.0,
    val replaceContentDuration: Double? = null,
)

/** The ad schedule and IMA settings of the player. */
data class AdvertisingConfig(
    val schedule: List<AdItem> = emptyList(),
    val imaConfig: ImaConfig = ImaConfig(),
)
