/*
 * Serializable body pairing a content id with its watch progress.
 */
package app1001.common.domain.model.continueWatching

import kotlinx.serialization.Serializable

/**
 * Progress in seconds is held as a String, not a number.
 */
@Serializable
data class ContinueWatchingBody(
    val contentId: String,
    val progressInSeconds: String,
)
