/*
 * Prepares DRM settings for serialization. At construction the transient inputs are folded into
 * exactly one of requestConfig or clearKeys, so only those two and isLicenseRenewable reach the
 * output.
 */
package player.serializers

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DrmConfigSurrogate(
  @Transient val licenseUrl: String? = null,
  @Transient val httpHeaders: LinkedHashMap<String, String>? = null,
  @Transient val clearKeyConfigEntries: MutableList<ClearKeyConfigEntry>? = null,
  val isLicenseRenewable: Boolean? = null
) {
  // Without clear-key entries, the license URL and headers are sent instead
  val requestConfig: ClearKeyConfig? = if (clearKeyConfigEntries == null) {
    // Iterating the LinkedHashMap keeps the header list in insertion order.
    ClearKeyConfig(licenseUrl, httpHeaders?.map { HttpHeader(it.key, it.value) })
  } else {
    null
  }
  val clearKeys: MutableList<@Serializable(with = ClearKeyConfigEntrySerializer::class) ClearKeyConfigEntry>? = clearKeyConfigEntries
}
