// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.analytics

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata

/** Whether the player reports to the analytics collector, and with which settings. */
sealed class AnalyticsPlayerConfig {
    /** Reports with [analyticsConfig], tagging every session with [defaultMetadata]. */
    class Enabled(
        val analyticsConfig: AnalyticsConfig,
        val defaultMetadata: DefaultMetadata? = null,
    ) : AnalyticsPlayerConfig()

    object Disabled : AnalyticsPlayerConfig()
}
