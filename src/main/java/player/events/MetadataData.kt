/*
 * Pairs metadata with a type string as a player event, equal only when both fields are equal.
 */
package player.events

import com.bitmovin.player.api.metadata.Metadata as SourceMetadata
import com.bitmovin.player.api.event.PlayerEvent

class MetadataData(
    metadata: SourceMetadata,
    type: String
) : PlayerEvent() {
    val metadata: SourceMetadata = metadata
    val type: String = type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetadataData) return false
        if (metadata != other.metadata) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is 31 times the metadata hash plus the type hash, so field hashes 5 and 7 give
        // 31*5+7 = 162.
        var result = metadata.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String = "Metadata(metadata=$metadata, type=$type)"
}
