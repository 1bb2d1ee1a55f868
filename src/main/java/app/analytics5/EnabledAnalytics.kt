/*
 * Pairs an analytics configuration with the default metadata kept alongside it.
 */
package app.analytics5

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata

data class Enabled(
    val analyticsConfig: AnalyticsConfig,
    val defaultMetadata: DefaultMetadata
)
