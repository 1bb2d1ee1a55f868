/*
 * Serializable ad item with a client type, offset and tag. The two-argument constructor sets
 * client to AdSourceType.Ima.
 */
package player.serializers

import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.Serializable

@Serializable
data class SingleSourceAdItemSurrogate(
    val client: AdSourceType,
    val offset: String,
    val tag: String,
) {
    constructor(offset: String, tag: String) : this(
        client = AdSourceType.Ima,
        offset = offset,
        tag = tag
    )
}
