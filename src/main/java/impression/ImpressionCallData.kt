/*
 * Carries one impression request's payload, serialized to JSON; the transient skipEmit stays out
 * of the body and only controls whether a successful send posts a local event.
 */
package impression

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.bitmovin.player.core.impression.ImpressionCallData")
internal class ImpressionCallData(
    val version: String = "3.127.0",
    val domain: String,
    val key: String,
    val timestamp: Long? = null,
    val platform: String,
    val type: String,
    @Transient val skipEmit: Boolean = false
)
