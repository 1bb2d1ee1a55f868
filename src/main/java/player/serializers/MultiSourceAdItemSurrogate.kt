/*
 * Serializable holder of a client source type, an offset string and a tag list, all required.
 */
package player.serializers

import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.Serializable

@Serializable
internal data class MultiSourceAdItemSurrogate(
    val client: AdSourceType,
    val offset: String,
    val tag: List<String>,
)
