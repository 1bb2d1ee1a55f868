// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.advertising.vast

/** The VAST `AdSystem` element: the ad server and its version. */
data class AdSystem(val name: String, val version: String?)

/** The VAST `UniversalAdId` element: the registry and the creative's id in it. */
data class UniversalAdId(val idRegistry: String?, val value: String?)

/** The VAST `Creative` element. */
data class Creative(
    val id: String?,
    val adId: String?,
    @Deprecated("A creative may carry several ids: use universalAdIds.")
    val universalAdId: UniversalAdId?,
    val universalAdIds: List<UniversalAdId>,
)

/** The VAST `Advertiser` element (held, not read). */
class Advertiser

/** The VAST `Pricing` element (held, not read). */
class AdPricing

/** The VAST `Survey` element (held, not read). */
class AdSurvey
