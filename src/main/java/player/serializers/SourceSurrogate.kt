/*
 * Serializable pairing of a source id with its SourceConfig, whose serializer is taken from the
 * SerializersModule at runtime.
 */
package player.serializers

import com.bitmovin.player.api.source.SourceConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class SourceSurrogate(
    val id: String,
    @Contextual val config: SourceConfig,
)
