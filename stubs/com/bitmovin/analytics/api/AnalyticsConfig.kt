// Stand-in for the Bitmovin analytics collector API, which Maven does not serve; only what the
// app uses. The player SDK stand-in (stubs/com/bitmovin/player) takes these in AnalyticsPlayerConfig.
package com.bitmovin.analytics.api

/** Collector settings: the licence key and where and how samples are sent. */
data class AnalyticsConfig @JvmOverloads constructor(
    val licenseKey: String,
    val adTrackingDisabled: Boolean = false,
    val randomizeUserId: Boolean = false,
    val retryPolicy: RetryPolicy = RetryPolicy.NO_RETRY,
    val backendUrl: String = "https://analytics-ingress-global.bitmovin.com/",
    val logLevel: LogLevel = LogLevel.ERROR,
    val ssaiEngagementTrackingEnabled: Boolean = false,
)
