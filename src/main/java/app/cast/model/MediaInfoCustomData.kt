/*
 * Wraps optional DRM settings, a string metadata map and source options into one custom-data
 * payload. MediaInfoCustomDataSerializer reads and writes it, and equality compares all three
 * fields.
 */
package app.cast.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = MediaInfoCustomDataSerializer::class)
class MediaInfoCustomData(
    val drm: DrmConfig?,
    val metadata: Map<String, String>?,
    val options: CAFSourceOptions?,
) {

    companion object {
        /**
         * Only slot 1, for metadata, is filled; slots 0 and 2 stay null because the serializer
         * names DrmConfigSerializer and SourceOptionsSerializer directly.
         */
        val serializers: Array<KSerializer<*>?> =
            arrayOf(null, MapSerializer(String.serializer(), String.serializer()), null)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaInfoCustomData) return false
        if (drm != other.drm) return false
        if (metadata != other.metadata) return false
        if (options != other.options) return false
        return true
    }

    override fun hashCode(): Int {
        var result = (drm?.hashCode() ?: 0)
        result = ((result * 31 + (metadata?.hashCode() ?: 0)) * 31 + (options?.hashCode() ?: 0))
        return result
    }

    override fun toString(): String {
        return "CAFMediaInfoCustomData(drm=$drm, metadata=$metadata, options=$options)"
    }
}
