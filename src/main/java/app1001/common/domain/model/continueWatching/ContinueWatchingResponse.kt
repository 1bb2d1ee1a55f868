/*
 * Decoded continue-watching payload; defaults let a missing responseCode or data still
 * deserialize.
 */
package app1001.common.domain.model.continueWatching

import kotlinx.serialization.Serializable

@Serializable
data class ContinueWatchingResponse(
    val responseCode: Int = 0,
    val data: List<ContinueWatchingItem> = emptyList()
)
