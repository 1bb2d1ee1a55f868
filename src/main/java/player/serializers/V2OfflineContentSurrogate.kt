/*
 * Serializable record of a SourceConfig, encoded through the module's contextual serializer,
 * together with contentID and rootFolder strings.
 */
package player.serializers

import com.bitmovin.player.api.source.SourceConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class V2OfflineContentSurrogate(
    @Contextual val sourceConfig: SourceConfig,
    val contentID: String,
    val rootFolder: String
)
