/*
 * Describes a DRM setup for cast playback: the protection system, the license URL, an optional
 * credentials flag and optional request headers. DrmConfigSerializer reads and writes it, and
 * equality compares all four fields.
 */
package app.cast.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(with = DrmConfigSerializer::class)
class DrmConfig(
    val protectionSystem: ProtectionSystem,
    val licenseUrl: String,
    val withCredentials: Boolean?,
    val headers: Map<String, String>?,
) {

    companion object {
        /**
         * Indexed in the serializer's element order: slot 0 serves protectionSystem and slot 3
         * serves headers, and DrmConfigSerializer supplies built-in serializers for the null
         * slots, so reordering this array breaks its casts.
         */
        val serializers: Array<KSerializer<*>?> =
            arrayOf(ProtectionSystem.serializer(), null, null, MapSerializer(
                String.serializer(), String.serializer()
            ))
    }


    /**
     * Gives the same values that DrmConfigSerializer substitutes when only licenseUrl is present:
     * widevine, with no credentials flag and no headers.
     */
    constructor(licenseUrl: String) : this(ProtectionSystem.widevine, licenseUrl, null, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrmConfig) return false
        if (protectionSystem != other.protectionSystem) return false
        if (licenseUrl != other.licenseUrl) return false
        if (withCredentials != other.withCredentials) return false
        if (headers != other.headers) return false
        return true
    }

    override fun hashCode(): Int {
        var result = protectionSystem.hashCode()
        result = ((((result * 31 + licenseUrl.hashCode()) * 31 + (withCredentials?.hashCode()
            ?: 0)) * 31 + (headers?.hashCode() ?: 0)))
        return result
    }

    override fun toString(): String {
        return "CAFDrmConfig(protectionSystem=$protectionSystem, licenseUrl=$licenseUrl, withCredentials=$withCredentials, headers=$headers)"
    }
}
