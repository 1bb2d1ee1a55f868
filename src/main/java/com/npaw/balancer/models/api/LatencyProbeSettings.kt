package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass as s_2

/**
 * Omitted fields take these defaults through the generated adapter.
 */
@s_2(generateAdapter = true)
data class LatencyProbeSettings(
  val callTimeoutMilliseconds: Long = 500,        // Latency probe call timeout
  val timeBetweenCallsMilliseconds: Long = 1000,  // Delay between calls of a burst
  val timeBetweenBurstsMilliseconds: Long = 5000, // Delay between bursts
  val chunkExpirationProbingMs: Int? = null,      // Chunk expiration probing delay in ms, optional
)
