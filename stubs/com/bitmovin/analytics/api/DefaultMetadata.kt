// Stand-in for the Bitmovin analytics collector API, which Maven does not serve; only what the
// app uses. The player SDK stand-in (stubs/com/bitmovin/player) takes these in AnalyticsPlayerConfig.
package com.bitmovin.analytics.api

/** Metadata sent with every source of the player unless the source sets its own. */
data class DefaultMetadata @JvmOverloads constructor(
    val cdnProvider: String? = null,
    val customUserId: String? = null,
    val customData: CustomData = CustomData(),
)
