package com.npaw.balancer.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Timeout settings for CDN requests.
 */
@JsonClass(generateAdapter = true)
data class CdnTimeoutSettings(
    val connectTimeoutMilliseconds: Int = 10_000,
    val readTimeoutMilliseconds: Int = 5_000,
    @Json(name = "apiWaitTimeMilliseconds")
    val decisionCallWaitTime: Long = 30_000L
)
