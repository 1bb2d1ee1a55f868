// Stand-in for the Bitmovin analytics collector API, which Maven does not serve; only what the
// app uses. The player SDK stand-in (stubs/com/bitmovin/player) takes these in AnalyticsPlayerConfig.
package com.bitmovin.analytics.api

/** Metadata of one source; equal when every field is equal. */
data class SourceMetadata @JvmOverloads constructor(
    val title: String? = null,
    val videoId: String? = null,
    val cdnProvider: String? = null,
    val path: String? = null,
    val isLive: Boolean? = null,
    val customData: CustomData = CustomData(),
)
