/*
 * Holds the persisted fields of an offline content entry. Serialization goes through
 * OfflineContentSurrogateSerializer, and version defaults to 0.
 */
package offline.persistence

import com.bitmovin.player.api.source.SourceConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

@Serializable(with = OfflineContentSurrogateSerializer::class)
data class OfflineContentSurrogate(
        val version: Int = 0,
        val contentId: String,
        val rootFolder: String,
        val sourceConfig: SourceConfig,
        val parceledCallbacks: ParceledOfflineContentCallbacks
) {
    companion object {
        private val typeSerial0Lazy: Lazy<KSerializer<SourceConfig>> = lazy(LazyThreadSafetyMode.PUBLICATION) { serializer<SourceConfig>() }
        /**
         * The array is indexed by element position. Only index 3, sourceConfig, has an entry, and
         * the serializer reads it there with !!. PUBLICATION mode allows concurrent first calls,
         * and the first result stored wins.
         */
        val typeSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf<Lazy<KSerializer<*>>?>(null, null, null, typeSerial0Lazy, null)
    }
}
