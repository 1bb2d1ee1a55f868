// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.analytics

/** Whether the player reports to the analytics collector, and with which settings. */
sealed class AnalyticsPlayerConfig {
    /** [analyticsConfig] and [defaultMetadata] are the analytics collector's own config objects. */
    class Enabled(val analyticsConfig: Any, val defaultMetadata: Any? = null) : AnalyticsPlayerConfig()

    object Disabled : AnalyticsPlayerConfig()
}
