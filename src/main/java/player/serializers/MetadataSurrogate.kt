package player.serializers

import com.bitmovin.player.api.metadata.TimedMetadata
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

/**
 * Written form of a metadata batch: its start time and its entries, each entry by its own
 * registered serializer.
 */
@Serializable
internal class MetadataSurrogate(
    val startTime: Double,
    val entries: List<@Polymorphic TimedMetadata>,
)
