package app.ads.vast

import app.xml.VastAdData

/**
 * Describes the ad content: inline VAST data, a tag URI or custom ad data.
 */
data class AdSource(
    val id: String?,
    val allowMultipleAds: Boolean,
    val followRedirects: Boolean?, val vastAdData: VastAdData?,
    val adTagUri: AdTagUri?,
    val customAdData: CustomAdData?
)
