package app1001.common.domain.model

import kotlinx.serialization.Serializable

/**
 * The playable URL of a stream; blank when the server has none.
 */
@Serializable
data class StreamUrlResponse(
    val streamUrl: String = "",
)
