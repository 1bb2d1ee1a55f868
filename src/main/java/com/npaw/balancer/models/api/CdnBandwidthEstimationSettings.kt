package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass

/**
 * Settings for CDN bandwidth estimation.
 *
 * @param lastMeasurementWeight Weight given to the latest bandwidth measurement.
 *
 * @param minimumDurationSinceLastUsedForTrialMilliseconds Minimum time (in milliseconds) since a
 * CDN was last used before it may be tried again.
 *
 * @param maximumRelativeDeltaForTrial Maximum relative difference allowed for a trial.
 */
@JsonClass(generateAdapter = true)
data class CdnBandwidthEstimationSettings(
    val lastMeasurementWeight: Double = 0.5,
    val minimumDurationSinceLastUsedForTrialMilliseconds: Long = 30_000L,
    val maximumRelativeDeltaForTrial: Double = 0.2
)
