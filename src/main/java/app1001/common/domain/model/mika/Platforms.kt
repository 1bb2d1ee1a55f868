/*
 * Serializable wrapper holding only an android field, which falls back to Android() when absent.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class Platforms(
    val android: Android = Android(),
)
