/*
 * Holds an experiment code, the chosen variant code and an optional payload.
 */
package com.npaw.analytics.product.experiments

data class ExperimentVariant(
    val experimentCode : String,
    val variantCode : String,
    val variantPayload : Map<String, Any?>? = null,
)
