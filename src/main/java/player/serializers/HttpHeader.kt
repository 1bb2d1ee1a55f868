/*
 * Nullable name/value pair; HttpHeaderSerializer requires both keys to be present, though either
 * may be null.
 */
package player.serializers

import kotlinx.serialization.Serializable

@Serializable(with = HttpHeaderSerializer::class)
@Suppress("unused")
data class HttpHeader(
    val name: String?,
    val value: String?) {
}
