/*
 * Pairs metadata with a type string as a general event. Equality needs both fields equal and
 * checks metadata before type.
 */
package player.events

import com.bitmovin.player.api.metadata.Metadata as SourceMetadata
import com.bitmovin.player.api.event.Event

class MetadataParsedEvent(
    metadata: SourceMetadata,
    type: String
) : Event() {
    val metadata: SourceMetadata = metadata
    val type: String = type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetadataParsedEvent) return false
        if (metadata != other.metadata) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash is 31 times the metadata hash plus the type hash, so swapping the field values
        // usually changes the result.
        var result = metadata.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String = "MetadataParsed(metadata=$metadata, type=$type)"
}
