/*
 * Holds the balancer settings parsed from JSON. Each Kotlin property is bound to its JSON key
 * through @Json.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The first four properties default to freshly built settings objects, and the last two default to
 * null; the generated adapter relies on these defaults when keys are missing.
 */
@JsonClass(generateAdapter = true)
internal data class CustomData(
    @Json(name = "latencyProbe") val latencyProbeSettings: LatencyProbeSettings = LatencyProbeSettings(),
    @Json(name = "cdnBWEstimation") val cdnBandwidthEstimationSettings: CdnBandwidthEstimationSettings = CdnBandwidthEstimationSettings(),
    @Json(name = "bolina") val bolinaSettings: BolinaSettings = BolinaSettings(),
    @Json(name = "cdnTimeout") val cdnTimeoutSettings: CdnTimeoutSettings = CdnTimeoutSettings(),
    @Json(name = "diagnosticTool") val diagnosticConfigSettings: DiagnosticConfigSettings? = null,
    @Json(name = "options") val options: Map<String, Any?>? = null,
)
