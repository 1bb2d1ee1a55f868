/*
 * Carries two integer settings whose defaults, 200 and 5000, apply when the JSON omits them.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass as s_2

@s_2(generateAdapter = true)
internal data class BolinaSettings(
    val minimumQualityRequired: Int = 200,
    val activationThreshold: Int = 5000,
)
