/*
 * Maps DrmConfig to and from DrmConfigSurrogate, whose generated serializer and descriptor do the
 * actual encoding. On decode, a non-null clearKeys value selects ClearKeyConfig. Otherwise a
 * WidevineConfig is built from the license URL and headers in the request config. On encode, a
 * ClearKeyConfig contributes its entries, and any other DrmConfig contributes its headers and
 * license URL.
 */
package player.serializers

import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DrmConfigSerializer : KSerializer<DrmConfig> {
    override val descriptor = DrmConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): DrmConfig {
        val surrogate = decoder.decodeSerializableValue(DrmConfigSurrogate.serializer())
        val clearKeys = surrogate.clearKeys
        // Any non-null clearKeys value selects ClearKeyConfig, whatever its contents, and the
        // request config is then ignored.
        if (clearKeys != null) {
            return ClearKeyConfig(entries = clearKeys).apply {
                // When the surrogate carries no renewal flag, the config keeps the value it was
                // constructed with.
                isLicenseRenewable = surrogate.isLicenseRenewable ?: isLicenseRenewable
            }
        } else {
            return WidevineConfig(surrogate.requestConfig?.licenseUrl).apply {
                httpHeaders = surrogate
                    .requestConfig
                    ?.headers
                    ?.associateBy({ it.name }, { it.value })
                    ?.toMutableMap() as MutableMap<String, String>?
                isLicenseRenewable = surrogate.isLicenseRenewable ?: isLicenseRenewable
            }
        }
    }

    override fun serialize(encoder: Encoder, value: DrmConfig) {
        val surrogate = when(value) {
            is ClearKeyConfig -> DrmConfigSurrogate(
                clearKeyConfigEntries = value.entries.toMutableList(),
                isLicenseRenewable = value.isLicenseRenewable)
            else -> DrmConfigSurrogate(
                httpHeaders = value.httpHeaders?.let(::LinkedHashMap),
                isLicenseRenewable = value.isLicenseRenewable,
                licenseUrl = value.licenseUrl)
        }
        return encoder.encodeSerializableValue(DrmConfigSurrogate.serializer(), surrogate)
    }
}
